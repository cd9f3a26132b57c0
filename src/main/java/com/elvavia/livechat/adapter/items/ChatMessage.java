package com.elvavia.livechat.adapter.items;

/**
 * One chat message. The level and note are stored as given, with no checks.
 */
public final class ChatMessage{

    public ChatMessage(){};
    
    public ChatMessage(String name, String body, String time, int level){
        populate(name, body, time, level);
    }
    
    /**
     * The same as the four-argument form, plus a note.
     */
    public ChatMessage(String name, String body, String time, int level, String note){
        populate(name, body, time, level);
        this.note = note;
    }   
    
    private void populate(String name, String body, String time, int level){
        this.name = name;
        this.body = body;
        this.time = time;
        this.level = level;
    }
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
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
    public String getTime() {
        return time;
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
    
    public void setTime(String time){
        this.time = time;
    }
    
    public String getNote(){
        return note;
    }
    
    public void setNote(String note){
        this.note = note;
    }
    
    
    private String name;
    private String body;
    private String time;
    private int level;
    private String note;
}
