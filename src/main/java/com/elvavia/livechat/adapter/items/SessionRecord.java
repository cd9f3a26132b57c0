package com.elvavia.livechat.adapter.items;

/**
 * One session entry. The unread count defaults to STATUS_UNFINISED and type defaults to 0.
 */
public final class SessionRecord{

    public SessionRecord(){};
    
    /**
     * unreadCount must not be null, because assigning it to the int field unboxes it and throws a
     * NullPointerException.
     */
    public SessionRecord(long id, String title, String date, Integer unreadCount, int type){
        
        this.sessionId = id;
        this.title = title;
        this.date = date;
        this.unreadCount = unreadCount;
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
    public int getUnreadCount() {
        return unreadCount;
    }
    
    private long sessionId;
    private String title;
    private String date;
    private int unreadCount = STATUS_UNFINISED;
    private int type = 0;
    
    public static final int STATUS_UNFINISED = 0;
}
