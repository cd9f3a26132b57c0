package com.elvavia.livechat.adapter.items;

/**
 * One chat message. The level and note are stored as given, with no checks.
 */
public final class ChatMessage{

    public ChatMessage(){};
    
    public ChatMessage(String subject, String body, String sender, int level){
        populate(subject, body, sender, level);
    }
    
    /**
     * The same as the four-argument form, plus a note.
     */
    public ChatMessage(String subject, String body, String sender, int level, String note){
        populate(subject, body, sender, level);
        this.note = note;
    }   
    
    private void populate(String subject, String body, String sender, int level){
        this.subject = subject;
        this.body = body;
        this.sender = sender;
        this.level = level;
    }
    
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public String getBody() {
        return body;
    }
    public void setBody(String body) {
        this.body = body;
    }
    public String getSender() {
        return sender;
    }
    
    /**
     * Appends after a blank line. For example, "hi" plus "there" gives "hi\n\nthere".
     */
    public void appendBody(String text){
        body += "\n\n" + text;
    }
    
    public int getLevel(){
        return level;
    }
    
    public void setSender(String sender){
        this.sender = sender;
    }
    
    public String getNote(){
        return note;
    }
    
    public void setNote(String note){
        this.note = note;
    }
    
    
    private String subject;
    private String body;
    private String sender;
    private int level;
    private String note;
}
