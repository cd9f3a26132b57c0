/*
 * Holds one chat message's sender name, body, time, type and optional note. Setters let a message
 * be edited or extended after it is created.
 */
package com.elvavia.livechat.adapter.items;

/**
 * One chat message. The type and note are stored as given, with no checks.
 */
public final class ChatMessage{

    /**
     * The empty constructor leaves every string null and type 0.
     */
    public ChatMessage(){};
    
    public ChatMessage(String name, String body, String time, int type){
        populate(name, body, time, type);
    }
    
    /**
     * Both full constructors share populate, so they differ only in the note, which otherwise
     * stays null.
     */
    public ChatMessage(String name, String body, String time, int type, String note){
        populate(name, body, time, type);
        this.note = note;
    }   
    
    private void populate(String name, String body, String time, int type){
        this.name = name;
        this.body = body;
        this.time = time;
        this.type = type;
    }
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setType(int type) {
        this.type = type;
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
    
    public void appendBody(String text){
        // Adds text after a blank line: body "Hi" and text "there" give "Hi\n\nthere". If body is
        // still null, Java string concatenation makes the result start with the text null.
        body += "\n\n" + text;
    }
    
    public int getType(){
        return type;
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
    private int type;
    private String note;
}
