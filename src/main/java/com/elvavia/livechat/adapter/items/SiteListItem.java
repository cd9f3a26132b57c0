package com.elvavia.livechat.adapter.items;

/**
 * One row of the site chooser: site id, its server url and two dates already formatted for display.
 */
public final class SiteListItem {
    private int siteId;
    private String url;
    private String lastLogin;
    /**
     * Already-formatted text; nothing here parses or compares these values as dates.
     */
    private String createDate;

    /**
     * Stores the four values as given, with no checks, so null strings stay null.
     */
    public SiteListItem(int siteId, String url, String lastLogin, String createDate) {
        this.siteId = siteId;
        this.url = url;
        this.lastLogin = lastLogin;
        this.createDate = createDate;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getUrl() {
        return url;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getCreateDate() {
        return createDate;
    }
}
