/*
 * Posts a JSON login body to the server's JWT login endpoint on an HttpPostThread;
 * JwtLoginCallback passes the reply to onLoginResponse, which parses a LoginResult and notifies
 * each registered listener. One shared instance comes from getInstance, and listeners must be
 * added before login for them to hear the outcome.
 */
package com.elvavia.livechat.api;

import com.elvavia.livechat.activity.GlobalBean;
import com.elvavia.livechat.entity.LoginResult;
import com.elvavia.livechat.net.HttpPostThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {

    private static LoginApi instance;

    List<LoginListener> listeners = new ArrayList<>();

    /**
     * For siteId 7 this gives the server URL followed by "/api/global/jwtToken/Login?siteId=7".
     */
    String buildLoginUrl(int siteId) {
        return GlobalBean.getInstance().getServerUrl() + "/api/global/jwtToken/Login?siteId=" + siteId;
    }

    public static synchronized LoginApi getInstance() {
        if (instance == null) {
            instance = new LoginApi();
        }
        return instance;
    }

    public void addListener(LoginListener l) {
        listeners.add(l);
    }

    public void removeListener(LoginListener l) {
        try {
            listeners.remove(l);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login(String email, String pwd, int siteId, String verifiedToken) {
        JSONObject loginJson = new JSONObject();
        try {
            loginJson.put("email", email);
            loginJson.put("password", pwd);
            loginJson.put("siteId", siteId);
            loginJson.put("isMobile", true);
            // The token key is sent only when the token is non-null and non-empty.
            if(verifiedToken!= null && verifiedToken.length() >0)
                loginJson.put("verifiedToken", verifiedToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpPostThread netClient = new HttpPostThread(buildLoginUrl(siteId), loginJson.toString(),
                new JwtLoginCallback(this));
        netClient.start();
    }

    void onLoginResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            LoginResult loginResult = LoginResult.parse(jsonObject);
            for (LoginListener l : listeners)
                l.onSuccess(loginResult);

        } catch (Exception e) {
            for (LoginListener l : listeners)
                l.onFailure(e.getMessage());
        }
    }
}
