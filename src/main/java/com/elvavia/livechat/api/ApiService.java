/*
 * Gives the sign-in and call screens one entry point that forwards to the ChatManager singleton
 * and keeps only the LoginInfo flags itself. Listeners are added to and removed from ChatManager
 * directly, and setApiUrl starts its connection. The three invitation logins first resolve their
 * credential, then all hand off to ChatManager.
 */
package com.elvavia.livechat.api;

import com.elvavia.livechat.activity.GlobalBean;
import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.net2.ValueHolder;

/**
 * Login calls of the sign-in screens, carried out by the main engine (ChatManager): the listeners
 * are ChatManager's and each login is its command 100 (sendInvitation) or 167 (login).
 */
public class ApiService {

    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot end up with two
     * instances.
     */
    private static ApiService instance;

    /**
     * getLoginInfo hands out this same object, so a change made through it is seen by every
     * caller.
     */
    private LoginInfo loginInfo = new LoginInfo();

    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    public void addListener(ChatListenerAdapter l) {
        ChatManager.getInstance().addListener(l);
    }

    public void removeListener(ChatListenerAdapter l) {
        ChatManager.getInstance().removeListener(l);
    }

    /**
     * The URL is not stored here; ChatManager is told to connect to it at once.
     */
    public void setApiUrl(String url) {
        ChatManager.getInstance().connect(url);
    }

    public void setSecureEnabled(boolean secure) {
        loginInfo.secure = secure;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    // An SSO login has no password: the token the SSO sign-in gave stands in its place.
    private String credential(String pwd) {
        // Example: pwd "" gives the stored token, while "secret" passes unchanged. A null pwd
        // throws a NullPointerException, since equals is called on it.
        return pwd.equals("") ? GlobalBean.getInstance().getToken() : pwd;
    }

    public void login(int siteId, String email, String pwd, String code, String info, int status, String version,
                      boolean sso, ValueHolder commandSent, boolean isXVersion) {
        ChatManager.getInstance().sendInvitation(siteId, email, credential(pwd), code, info, status, version, commandSent);
    }

    public void loginWithSite(int siteId, String email, String pwd, String code, String info, int status, String version,
                              ValueHolder commandSent, boolean isXVersion) {
        ChatManager.getInstance().sendInvitation(siteId, email, credential(pwd), code, info, status, version, commandSent);
    }

    public void loginWithAccount(int siteId, String email, String uuid, int status, String version,
                                 ValueHolder commandSent, boolean isXVersion) {
        // The password is always "", so the SSO token is always sent. The uuid takes the place the
        // other logins give to the code, and info is empty.
        ChatManager.getInstance().sendInvitation(siteId, email, credential(""), uuid, "", status, version, commandSent);
    }

    public void loginWithSession(int siteId, String sessionId, ValueHolder commandSent) {
        // A session login skips the credential step: only the site id and session id reach
        // ChatManager.login.
        ChatManager.getInstance().login(siteId, sessionId, commandSent);
    }

    // Chat and call commands of the call screens: accept is command 104, end 105, leave 139.
    public void respondToChat(long chatId, String chatGuid, String text, ValueHolder commandSent) {
        ChatManager.getInstance().sendAccept(chatId, commandSent);
    }

    public void endChat(long chatId, String chatGuid, String text, ValueHolder commandSent) {
        ChatManager.getInstance().sendEnd(chatId, commandSent);
    }

    public void leaveChat(long chatId, String chatGuid, String text, ValueHolder commandSent) {
        ChatManager.getInstance().sendLeave(chatId);
    }

    public static class LoginInfo {
        public String logoutUrl;
        public boolean secure;
        public boolean videoEnabled;
    }
}
