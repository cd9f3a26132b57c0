package com.elvavia.livechat.adapter.items;

/**
 * One session entry. Status defaults to STATUS_UNFINISED and type defaults to 0.
 */
public final class SessionRecord{

    public SessionRecord(){};
    
    /**
     * status must not be null, because assigning it to the int field unboxes it and throws a
     * NullPointerException.
     */
    public SessionRecord(long id, String title, String date, Integer status, int type){
        
        this.sessionId = id;
        this.title = title;
        this.date = date;
        this.status = status;
        this.type = type;
    }   
    
    
    public int getType() {
        return type;
    }
    public long getSessionId() {
        return sessionId;
    }
    public String getTitle() {
        return title;
    }
    public String getDate() {
        return date;
    }
    public int getStatus() {
        return status;
    }
    
    private long sessionId;
    private String title;
    private String date;
    private int status = STATUS_UNFINISED;
    private int type = 0;
    
    public static final int STATUS_UNFINISED = 0;
}
