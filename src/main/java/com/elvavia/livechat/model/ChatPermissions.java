/*
 * Turns a site's permission flags from a JSON object into a ChatPermissions. Thirteen boxed flags
 * are always read by parse. Five more flags start as false and are overwritten only when their key
 * holds a non-null value, so a payload without them still parses.
 */
package com.elvavia.livechat.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPermissions {
    private static final String TAG = ChatPermissions.class.getSimpleName();
    public int siteId;

    public Boolean showBanner;
    public Boolean showLogo;
    public Boolean allowRating;
    public Boolean allowFileUpload;
    public Boolean allowScreenshot;
    public Boolean allowInvite;
    public Boolean allowTransfer;
    public Boolean allowTyping;
    public Boolean allowEmail;
    public Boolean allowTicket;
    public Boolean allowHistory;
    public Boolean allowSound;
    public Boolean allowLanguage;

    /**
     * These are the defaults kept when "ae" or "af" is absent. Unlike the boxed flags above, they
     * are never null on a fresh object.
     */
    public Boolean allowAutoAssign = false;
    public Boolean allowManualAssign = false;
    public boolean enableAutoAllocation = false;
    public boolean departmentEnabled = false;
    public boolean simulateDisabled = false;

    /**
     * Returns null for a null object. Keys "b" to "m" and "o" are required, and a missing one
     * makes getBoolean throw. Keys "n" (department shown) and "ag" (simulate button hidden) are optional.
     */
    public static ChatPermissions parse(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        ChatPermissions cp = new ChatPermissions();
        // The site id is required too, so a missing or non-numeric "a" throws JSONException before
        // any flag is read.
        cp.siteId = json.getInt("a");

        cp.showBanner = json.getBoolean("b");
        cp.showLogo = json.getBoolean("c");
        cp.allowRating = json.getBoolean("d");
        cp.allowFileUpload = json.getBoolean("e");
        cp.allowScreenshot = json.getBoolean("f");
        cp.allowInvite = json.getBoolean("g");
        cp.allowTransfer = json.getBoolean("h");
        cp.allowTyping = json.getBoolean("i");
        cp.allowEmail = json.getBoolean("j");
        cp.allowTicket = json.getBoolean("k");
        cp.allowHistory = json.getBoolean("l");
        cp.allowSound = json.getBoolean("m");
        cp.allowLanguage = json.getBoolean("o");
        // isNull is true both for an absent key and for an explicit JSON null. Either case keeps
        // the false default instead of letting getBoolean throw.
        if(!json.isNull("ae"))
            cp.allowAutoAssign = json.getBoolean("ae");
		if(!json.isNull("af"))
            cp.allowManualAssign = json.getBoolean("af");
        // This optional flag uses a spelled-out key rather than a short letter code.
        if(!json.isNull("ifEnableAutoAllocation"))
            cp.enableAutoAllocation = json.getBoolean("ifEnableAutoAllocation");
        if(!json.isNull("n"))
            cp.departmentEnabled = json.getBoolean("n");
        if(!json.isNull("ag"))
            cp.simulateDisabled = json.getBoolean("ag");
        return cp;
    }
}
