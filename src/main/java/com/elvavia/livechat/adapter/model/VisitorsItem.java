/*
 * Serializable value object describing one visitor row: ids, name, operators, status codes,
 * current page, country, OS, chat type, invitation and audio/video status. The full constructor
 * fills every field. Afterwards only the guid, id, name, operators, status and enumStatus can be
 * changed. getCurrentPage chooses between the stored page title and URL.
 */
package com.elvavia.livechat.adapter.model;

import java.io.Serializable;

public class VisitorsItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 3231209163029799702L;
    private long visitorId;
    private String visitorGuid;
    private String visitorName;
    private String operators;
    private int status;
    private int enumStatus;
    private String countryCode;
    private String os;
    private int enumChatType;
    private String autoInvitationId;
    private int audioVideoStatus;

    public void SetVisitorGuid(String visitorGuid) {
        this.visitorGuid = visitorGuid;
    }

    public int getAudioVideoStatus() {
        return audioVideoStatus;
    }

    public String getAutoInvitationId() {
        return autoInvitationId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    private String pageUrl;
    private String pageTitle;

    /**
     * Prefers the title and falls back to the URL when the title is null or empty; for example
     * title "" with pageUrl "u" returns "u", and an empty title with a null URL returns null.
     */
    public String getCurrentPage() {
        if (pageTitle == null || pageTitle.isEmpty()) {
            return pageUrl;
        } else {
            return pageTitle;
        }
    }

    public int getEnumChatType() {
        return enumChatType;
    }

    public int getEnumStatus() {
        return enumStatus;
    }

    public String getOperators() {
        return operators;
    }

    public String getOs() {
        return os;
    }

    public int getStatus() {
        return status;
    }

    public String getVisitorGuid() {
        return visitorGuid;
    }

    public long getVisitorId() {
        return visitorId;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setEnumStatus(int enumStatus) {
        this.enumStatus = enumStatus;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVisitorId(long visitorId) {
        this.visitorId = visitorId;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    /**
     * Leaves every field at its default, null strings and zero numbers, so getCurrentPage returns
     * null here; the page, country, OS, chat type, invitation and audio/video fields can only be
     * set through the other constructor.
     */
    public VisitorsItem() {

    }

    public VisitorsItem(long visitorId, String visitorGuid, String visitorName, String operators, int status,
                        int enumStatus, String pageUrl, String pageTitle, String countryCode, String os, int enumChatType,
                        String autoInvitationId, int audioVideoStatus) {
        this.visitorId = visitorId;
        this.visitorGuid = visitorGuid;
        this.visitorName = visitorName;
        this.operators = operators;
        this.status = status;
        this.enumStatus = enumStatus;
        this.countryCode = countryCode;
        this.pageTitle = pageTitle;
        this.os = os;
        this.pageUrl = pageUrl;
        this.enumChatType = enumChatType;
        this.autoInvitationId = autoInvitationId;
        this.audioVideoStatus = audioVideoStatus;

    }

}
