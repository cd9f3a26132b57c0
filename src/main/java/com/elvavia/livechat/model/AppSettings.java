/*
 * Holder for an operator's app settings: alert sounds, notifications, vibration, ringtones,
 * badges, display switches and queue limits. toJson writes the fields under short letter keys into
 * one JSON string, and the two flag helpers each test a single bit of flags.
 */
package com.elvavia.livechat.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppSettings {
    /**
     * Primitive fields default to 0 or false, while the Boolean, String and JSONArray fields stay
     * null until set.
     */
    public int badgeCount;
    public int badgeStyle;
    public boolean chatEndNotification;
    public int chatEndRingtone;
    public Boolean chatEndSound;
    public Boolean chatEndVibrate;
    public int chatEndVolume;
    public boolean chatInQueueNotification;
    public int chatInQueueRingtone;
    public boolean chatInQueueSound;
    public int chatInQueueVolume;
    public boolean vibrateEnabled;
    public boolean incomingChatNotification;
    public Boolean incomingChatSound;
    public String language;
    public int flags;
    public boolean newVisitorNotification;
    public Boolean newVisitorSound;
    public boolean newResponseNotification;
    public Boolean newResponseSound;
    public Boolean notificationEnabled;
    public int notificationIcon;
    public Boolean pushEnabled;
    public Boolean mailEnabled;
    public int notificationPriority;
    public int ringtoneIndex;
    public int ringtoneVolume;
    public int soundDuration;
    public int soundRepeat;
    public int soundVolume;
    public String operatorName;
    public int operatorId;
    public int soundStyle;
    public boolean transferringChatNotification;
    public Boolean transferringChatSound;
    public int vibrateDuration;
    public int vibrateLevel;
    public Boolean autoAssignEnabled;
    public Boolean showOnlineStatus;
    public Boolean showTypingStatus;
    public Boolean showVisitorCount;
    public Boolean showHistory;
    public Boolean showTags;
    public Boolean showAvatar;
    public Boolean showRating;
    public String themeName;
    public Boolean showCustomFields;
    public int queueLimit;
    public int queueWaitSeconds;
    public Boolean showSummary;
    public String operatorEmail;

    public Boolean autoPopup;
    public Boolean autoSelect;
    public Boolean autoClose;
    public Boolean keepOpen;

    public JSONArray hiddenItems;

    // Not carried in the JSON: the DateUtils zone index (below 0 = the device zone) and the date
    // pattern used to show dates.
    public int timeZone = -1;
    public String dateFormat = "yyyy-MM-dd HH:mm";

    public final String toJson() {
        JSONObject obj = new JSONObject();

        // JSONObject.put with a null value removes the key, so unset Boolean, String and JSONArray
        // fields are left out of the output. Primitive fields are always written; e.g. a new
        // object gives "c":0 but no "d" key.
        try {
            obj.put("a", this.operatorId);
            obj.put("b", this.operatorName);
            obj.put("c", this.soundVolume);
            obj.put("d", this.newVisitorSound);
            obj.put("e", this.soundStyle);
            obj.put("f", this.soundRepeat);
            obj.put("g", this.incomingChatSound);
            obj.put("h", this.soundDuration);
            obj.put("i", this.vibrateLevel);
            obj.put("j", this.transferringChatSound);
            obj.put("k", this.vibrateDuration);
            obj.put("l", this.ringtoneIndex);
            obj.put("m", this.newResponseSound);
            obj.put("n", this.ringtoneVolume);
            obj.put("o", this.notificationStyle);
            obj.put("p", this.notificationEnabled);
            obj.put("q", this.notificationPriority);
            obj.put("r", this.notificationIcon);
            obj.put("s", this.chatEndSound);
            obj.put("t", this.chatEndRingtone);
            obj.put("u", this.chatEndVolume);
            obj.put("v", this.chatEndVibrate);
            obj.put("w", this.badgeCount);
            obj.put("x", this.badgeStyle);
            obj.put("z", this.autoAssignEnabled);
            obj.put("aa", this.showOnlineStatus);
            obj.put("ab", this.showTypingStatus);
            obj.put("ac", this.themeName);
            obj.put("ad", this.showVisitorCount);
            obj.put("ae", this.showHistory);
            obj.put("af", this.showRating);
            obj.put("ag", this.showTags);
            // Written as a nested array, not as text.
            obj.put("ah", this.hiddenItems);
            obj.put("ai", this.queueLimit);
            obj.put("aj", this.queueWaitSeconds);
            obj.put("ak", this.pushEnabled);
            obj.put("al", this.mailEnabled);
            obj.put("am", this.language);
            obj.put("an", this.flags);
            obj.put("ao", this.autoPopup);
            obj.put("ap", this.autoSelect);
            obj.put("aq", this.autoClose);
            obj.put("ar", this.keepOpen);
            obj.put("at", this.showAvatar);
            obj.put("au", this.showCustomFields);
            obj.put("av", this.showSummary);
            obj.put("aw", this.operatorEmail);
            obj.put("ba", this.newVisitorNotification);
            obj.put("bb", this.incomingChatNotification);
            obj.put("bc", this.newResponseNotification);
            obj.put("bd", this.transferringChatNotification);
            obj.put("be", this.chatEndNotification);
            obj.put("bq", this.chatInQueueSound);
            obj.put("br", this.chatInQueueRingtone);
            obj.put("bs", this.chatInQueueVolume);
            obj.put("bt", this.vibrateEnabled);
            obj.put("bu", this.chatInQueueNotification);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // toString gives compact JSON without whitespace.
        String json = obj.toString();

        return json;
    }

    /**
     * Written by toJson under key "o".
     */
    public int notificationStyle;

    public final boolean hasFlagBit16() {
        // 65536 is 1 << 16, so only that bit counts; flags 65537 gives true and 131072 gives
        // false.
        return (flags & 65536) == 65536;
    }


    public final boolean hasFlagBit17() {
        // 131072 is 1 << 17; flags 196608, with bits 16 and 17 set, makes both helpers true.
        return (flags & 131072) == 131072;
    }
}
