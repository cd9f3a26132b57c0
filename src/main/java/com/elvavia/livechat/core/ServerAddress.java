package com.elvavia.livechat.core;

import android.content.Context;

/**
 * A route server host of the operator's own choosing, kept in the shared settings ("mainServer",
 * "standByServer"); without one the built-in addresses are used.
 */
public class ServerAddress {

    private Context context;

    public ServerAddress(Context context) {
        this.context = context;
    }

    private String read(String key) {
        // Read on every call, so a changed setting is seen at once; a missing key reads as "".
        return context.getSharedPreferences("live_chat_share", Context.MODE_PRIVATE).getString(key, "");
    }

    public boolean hasServer() {
        return !read("mainServer").equals("");
    }

    public String getMainUrl() {
        return read("mainServer");
    }

    public String getStandByUrl() {
        // With no stand-by set, the main server is used for both.
        String url = read("standByServer");
        return url.equals("") ? getMainUrl() : url;
    }
}
