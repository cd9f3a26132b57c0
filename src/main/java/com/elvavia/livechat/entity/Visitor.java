/*
 * Extends the visitor data in VisitorBase with session and environment details: session id,
 * browser, OS, screen, language, location, time zone, visit history, referrer, search terms,
 * landing page and country code. A Visitor is built from a JSON object with short keys.
 * updateVisitorWithDiff refreshes it in place from an update. clone duplicates it by building a
 * new Visitor and copying both the base fields and its own fields.
 */
package com.elvavia.livechat.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import com.elvavia.livechat.core.DateUtils;

public class Visitor extends VisitorBase implements Serializable {
    public Visitor() {

    }

    @Override
    public void updateVisitorWithDiff(VisitorUpdate diff) {
        if (diff == null) {
            return;
        }
        super.updateVisitorWithDiff(diff);

        if (diff instanceof Visitor) {
            Visitor visitor = (Visitor) diff;
            sessionId = visitor.sessionId;
            browser = visitor.browser;
            operatingSystem = visitor.operatingSystem;
            flashVersion = visitor.flashVersion;
            screenResolution = visitor.screenResolution;
            language = visitor.language;
            ip = visitor.ip;
            country = visitor.country;
            state = visitor.state;
            city = visitor.city;
            timeZone = visitor.timeZone;
            timeFirstVisitTime = visitor.timeFirstVisitTime;
            totalVisitTimesAllSessions = visitor.totalVisitTimesAllSessions;
            referrerPageURL = visitor.referrerPageURL;
            searchEngine = visitor.searchEngine;
            keywords = visitor.keywords;
            landingPageUrl = visitor.landingPageUrl;
            landingPageTitle = visitor.landingPageTitle;
            countryCode = visitor.countryCode;
        }

    }

    /**
     * A fixed serialVersionUID keeps serialized Visitor objects readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = -8478593716083500209L;
    public long sessionId;
    public String strSessionId;
    public String browser;
    public String operatingSystem;
    public String flashVersion;
    public String screenResolution;
    public String language;
    public String ip;
    public String country;
    public String state;
    public String city;
    public String timeZone;
    public Date timeFirstVisitTime;
    public int totalVisitTimesAllSessions;
    public String referrerPageURL;
    public String searchEngine;
    public String keywords;
    public String landingPageUrl;
    public String landingPageTitle;
    public String countryCode;
    public Date timeSessionBegins;
    public String wrapUpResponsibleAgent;

    /**
     * The base constructor receives the same JSON before the null check, so it also gets null.
     * Missing keys give "" for strings and 0 for numbers through the opt methods.
     */
    public Visitor(JSONObject json) throws JSONException {
        super(json);
        if (json == null) {
            return;
        }
        // Key b is read twice. optLong gives its numeric form, or 0 if it is absent or not a
        // number, while optString keeps the text, so a non-numeric session id survives only in
        // strSessionId.
        this.sessionId = json.optLong("b");
        this.strSessionId = json.optString("b");
        this.browser = json.optString("d");
        this.operatingSystem = json.optString("e");
        this.flashVersion = json.optString("f");
        this.screenResolution = json.optString("g");
        this.language = json.optString("h");
        this.ip = json.optString("i");
        this.country = json.optString("j");
        this.state = json.optString("k");
        this.city = json.optString("l");
        this.timeZone = json.optString("m");
        // opt returns null for a missing key, and DateUtils.parseDate decides how that and other
        // raw values become a Date.
        this.timeFirstVisitTime = DateUtils.parseDate(json.opt("t"));
        this.totalVisitTimesAllSessions = json.optInt("u");
        this.referrerPageURL = json.optString("y");
        this.searchEngine = json.optString("ao");
        this.keywords = json.optString("ap");
        this.landingPageUrl = json.optString("at");
        this.landingPageTitle = json.optString("au");
        this.countryCode = json.optString("bh");
        this.timeSessionBegins = DateUtils.parseDate(json.opt("s"));
        // Unlike the other fields, this one is read under its full name rather than a short key.
        this.wrapUpResponsibleAgent = json.optString("wrapUpResponsibleAgent");

    }

    /**
     * Builds the copy field by field on a new Visitor instead of calling super.clone, so a field
     * added to VisitorBase or to this class stays at its default in copies until it is listed
     * here.
     */
    @Override
    public Visitor clone() {
        Visitor v = new Visitor();
        v.enumVisitorStatus = this.enumVisitorStatus;
        v.pagesVisitInThisSession = this.pagesVisitInThisSession;
        v.currentPageUrl = this.currentPageUrl;
        v.currentPageTitle = this.currentPageTitle;
        v.currentPageEnterTime = this.currentPageEnterTime;
        v.waitingChatOrChatBegins = this.waitingChatOrChatBegins;
        v.visitorGuid = this.visitorGuid;
        v.latestName = this.latestName;
        v.latestEmail = this.latestEmail;
        v.totalChatTimesAllSessions = this.totalChatTimesAllSessions;
        v.preChatName = this.preChatName;
        v.preChatEmail = this.preChatEmail;
        v.preChatPhone = this.preChatPhone;
        v.preChatCompany = this.preChatCompany;
        v.preChatProductService = this.preChatProductService;
        v.voiceChatOpId = this.voiceChatOpId;
        v.operatorComment = this.operatorComment;
        v.ticketId = this.ticketId;
        v.departmentId = this.departmentId;
        v.visitorOrUserOrContactId = this.visitorOrUserOrContactId;
        v.chatRequestingUrl = this.chatRequestingUrl;
        v.ifCapture = this.ifCapture;
        v.chatRequestingTitle = this.chatRequestingTitle;
        v.customFields = this.customFields;
        v.chatId = this.chatId;
        v.chatGuid = this.chatGuid;
        v.realVisitorId = this.realVisitorId;
        v.customVariables = this.customVariables;
        v.wrapupCustomeFields = this.wrapupCustomeFields;
        v.categoryId = this.categoryId;
        v.enumChatType = this.enumChatType;
        v.audioVideoChatStatus = this.audioVideoChatStatus;
        v.autoInvitationId = this.autoInvitationId;
        v.codePlanId = this.codePlanId;
        v.ssoId = this.ssoId;
        v.isSupportWebRtc = this.isSupportWebRtc;

        // The two operator-id vectors are rebuilt element by element, so adding or removing ids on
        // the copy leaves the original's vectors unchanged; a null source vector becomes an empty
        // one.
        v.involvedInChatOpIds = new Vector<String>();
        if (this.involvedInChatOpIds != null) {
            for (int i = 0; i < this.involvedInChatOpIds.size(); i++) {
                v.involvedInChatOpIds.addElement(this.involvedInChatOpIds.get(i));
            }
        }

        v.activeInChatOpIds = new Vector<String>();
        if (this.activeInChatOpIds != null) {
            for (int i = 0; i < this.activeInChatOpIds.size(); i++) {
                v.activeInChatOpIds.addElement(this.activeInChatOpIds.get(i));
            }
        }

        v.sessionId = this.sessionId;
        v.strSessionId = this.strSessionId;
        v.browser = this.browser;
        v.operatingSystem = this.operatingSystem;
        v.flashVersion = this.flashVersion;
        v.screenResolution = this.screenResolution;
        v.language = this.language;
        v.ip = this.ip;
        v.country = this.country;
        v.state = this.state;
        v.city = this.city;
        v.timeZone = this.timeZone;
        v.timeFirstVisitTime = this.timeFirstVisitTime;
        v.totalVisitTimesAllSessions = this.totalVisitTimesAllSessions;
        v.referrerPageURL = this.referrerPageURL;
        v.searchEngine = this.searchEngine;
        v.keywords = this.keywords;
        v.landingPageUrl = this.landingPageUrl;
        v.landingPageTitle = this.landingPageTitle;
        v.countryCode = this.countryCode;
        v.timeSessionBegins = this.timeSessionBegins;
        v.wrapUpResponsibleAgent = this.wrapUpResponsibleAgent;

        return v;
    }
}
