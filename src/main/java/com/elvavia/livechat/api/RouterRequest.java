/*
 * Its own StatusListener: start fires one background GET, and the reply comes back to onSuccess or
 * onError, which both end in exactly one call on the LoginCallback.
 */
package com.elvavia.livechat.api;

import com.elvavia.livechat.entity.SiteInfo;
import com.elvavia.livechat.net.HttpGetThread;
import com.elvavia.livechat.net.StatusListener;

import org.json.JSONObject;

/**
 * Looks a site up at the router (GET router?siteId=N&token=T) and reports its SiteInfo.
 */
public class RouterRequest implements StatusListener {

    private String url;
    private String token;
    private LoginCallback callback;

    public RouterRequest(String url, String token, LoginCallback callback) {
        this.url = url;
        this.token = token;
        this.callback = callback;
    }

    public void start(int siteId) {
        // The 15000 passed to HttpGetThread is the request's time limit; the token is appended as
        // given.
        new HttpGetThread(url + "?siteId=" + siteId + "&token=" + token, 15000, this).start();
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // optInt gives 0 for a missing key, so a body such as {"message":"x"} counts as a
            // refusal and reports x. A body that is not JSON lands in the catch.
            if (json.optInt("siteId") <= 0) {
                callback.onLoginError(json.optString("message"));
                return;
            }
            callback.onLoginSuccess(SiteInfo.fromJson(json));
        } catch (Exception e) {
            callback.onLoginError(e.getMessage());
        }
    }

    @Override
    public void onError(String error) {
        callback.onLoginError(error);
    }
}
