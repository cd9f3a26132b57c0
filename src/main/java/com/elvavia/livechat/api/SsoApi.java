/*
 * Builds GET requests to the server's global API for an SSO login check and a JWT refresh, each
 * run on an HttpGetThread whose callback hands the reply back here. handleSsoResponse turns an SSO
 * reply into a SamlResponse and notifies every registered ApiCallback. parseJwtToken pulls the
 * token string out of a refresh reply.
 */
package com.elvavia.livechat.api;

import android.util.Log;

import com.elvavia.livechat.activity.GlobalBean;
import com.elvavia.livechat.entity.SamlResponse;
import com.elvavia.livechat.net.HttpGetThread;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SsoApi {

    private static SsoApi instance;
    List<ApiCallback> listeners = new ArrayList<>();

    private String apiPath = "/api/global/";

    /**
     * Returns "" for null or empty input and whenever encoding throws, so the check request then
     * goes out with an empty retUrl.
     */
    private String urlEncode(String url) {
        if (url == null || url.equals("")) {
            Log.d("SSO","toURLEncoded error:" + url);
            return "";
        }
        try {
            // The string's bytes in the platform charset are decoded again as UTF-8 before being
            // form-encoded.
            return URLEncoder.encode(new String(url.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception ex) {
            Log.e("SSO", "toURLEncoded error:" + url + ":" + ex.getMessage());
            return "";
        }
    }


    public static synchronized SsoApi getInstance() {
        if (instance == null) {
            instance = new SsoApi();
        }
        return instance;
    }

    public void addListener(ApiCallback l) {
        listeners.add(l);
    }

    public void removeListener(ApiCallback l) {
        try {
            listeners.remove(l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkSsoLogin(int siteId, String returnUrl) {
        String encodeUrl = urlEncode(returnUrl);
         // siteId is appended raw and platformId is always 3.
         String url = GlobalBean.getInstance().getServerUrl() + apiPath+ "SSOLogin/SSOCheckLogin?" +"retUrl="+encodeUrl+"&siteId="+siteId+"&platformId=3";
        HttpGetThread netClient = new HttpGetThread(url, 15 * 1000,
                new SsoCheckCallback(this));
        netClient.start();
    }

    public void refreshJwtToken(int siteId) {
        String url = GlobalBean.getInstance().getServerUrl() + apiPath+ "jwttoken/refresh?siteId="+siteId;
        HttpGetThread netClient = new HttpGetThread(url, 15 * 1000,
                new JwtRefreshCallback(this));
        netClient.start();
    }

    void handleSsoResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            SamlResponse response = SamlResponse.parse(jsonObject);

            // Only an errorCode above zero counts as failure; zero or a negative code goes on to
            // onSuccess.
            if(response.errorCode > 0)
            {
                for(ApiCallback l:listeners)
                    l.onFailure(response.errorMessage);
                return;
            }

            for (ApiCallback l : listeners)
                l.onSuccess(response);

        } catch (Exception e) {
            for (ApiCallback l : listeners)
                l.onFailure(e.getMessage());
        }
    }

    String parseJwtToken(String result)
    {
        String jwtToken = "";

        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString yields "" when the key is absent, so both a missing token and a parse
            // failure return "".
            jwtToken = jsonObject.optString("jwtToken");
        }
        catch (Exception e)
        {
            Log.e("GlobalAPIForX2", e.getMessage());
        }

        return jwtToken;
    }
}
