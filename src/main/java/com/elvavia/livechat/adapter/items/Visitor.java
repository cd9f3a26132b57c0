/*
 * Holds one visitor row as six fields set once by the constructor and read back by six getters,
 * with no setters.
 */
package com.elvavia.livechat.adapter.items;

/**
 * One row of the live visitor list: id, name, operator names, status, state and website.
 */
public final class Visitor{

    /**
     * Values are kept as given without checks, so null names or website and any status or state
     * number pass through unchanged.
     */
    public Visitor(long visitorId, String visitorName, String operatorName, int status, int state, String website){
        
        this.visitorId = visitorId;
        this.visitorName = visitorName;
        this.operatorName = operatorName;
        this.status = status;
        this.state = state;
        this.website = website;
    }
    
    public long getVisitorId() {
        return visitorId;
    }
    public String getVisitorName() {
        return visitorName;
    }
    public String getOperatorName() {
        return operatorName;
    }
    public int getStatus() {
        return status;
    }
    public int getState() {
        return state;
    }
    public String getWebsite() {
        return website;
    }
    
    private long visitorId;
    private String visitorName;
    private String operatorName;
    private int status;
    private int state;
    private String website;
}
