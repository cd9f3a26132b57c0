/*
 * Sends account and site lookups as GET requests through NetClientGet, each paired with a callback
 * object that holds this requester and feeds the reply back into its package-private handlers.
 * checkAccount, requestAction and requestSite query baseUrl, while fetchPath, fetchFromApi and
 * fetchSession send a query string to apiUrl, which lets ActionCallback replay a failed base
 * request against the API host. Parsed results reach the one shared AccountCallback as several
 * sites, a single site or an account result.
 */
package com.elvavia.livechat.api;

import com.elvavia.livechat.core.DateUtils;
import com.elvavia.livechat.entity.AccountResponse;
import com.elvavia.livechat.entity.CurrentSite;
import com.elvavia.livechat.network.NetClientGet;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountRequester {

    private String baseUrl;
    private String apiUrl;
    AccountCallback callback;
    /**
     * The three-argument constructor leaves this at false.
     */
    private boolean secure = false;

    public AccountRequester(String url, String apiUrl, AccountCallback callback, boolean secure) {
        this.baseUrl = url;
        this.apiUrl = apiUrl;
        this.callback = callback;
        this.secure = secure;
    }

    public AccountRequester(String url, String apiUrl, AccountCallback callback) {
        this.baseUrl = url;
        this.apiUrl = apiUrl;
        this.callback = callback;
    }

    public void checkAccount(String email, String pwd, String checkCode, String accessbility) {
        // The email, password and check code are URL-encoded, but d is appended exactly as passed;
        // the query is kept so the callback can replay it.
        final String action = "?a=" + UrlEncoder.urlEncode(email) + "&b=" + UrlEncoder.urlEncode(pwd)
                + "&c=" + UrlEncoder.urlEncode(checkCode) + "&d=" + accessbility;
        NetClientGet netClient = new NetClientGet(baseUrl + action, 15 * 1000,
                new AccountCheckCallback(this, action));
        netClient.start();
    }

    public void requestAction(int siteId) {
        // For siteId 42 the query is "?action=1&siteId=42", and ActionCallback reuses this same
        // string against apiUrl on failure.
        final String action = "?action=1&siteId=" + siteId;

        NetClientGet netClient = new NetClientGet(baseUrl + action, 15 * 1000,
                new ActionCallback(this, action));
        netClient.start();
    }

    public void requestSite(int siteId) {
        final String url = "?siteId=" + siteId;

        NetClientGet netClient = new NetClientGet(baseUrl + url, 15 * 1000, new SiteCallback(this, url));
        netClient.start();
    }

    /**
     * Same query string, but sent to apiUrl and answered through PathCallback.
     */
    final void fetchPath(final String url) {
        NetClientGet netClient = new NetClientGet(apiUrl + url, 15 * 1000,
                new PathCallback(this));
        netClient.start();
    }

    final void handleAccountResponse(String response) throws JSONException {
        JSONObject obj = new JSONObject(response);

        // A c of 0 takes the site path; any other value is reported as an account result with
        // message d and the object under f.
        if (obj.getInt("c") == 0) {
            // e array contain multi-site info
            Vector<CurrentSite> items = CurrentSite.parseList(obj.getJSONArray("e"));
            if (items.isEmpty()) {
                // a success that names no site is a reply the client can't use
                throw new JSONException("no site in e");
            }
            // Two or more sites go to onSites as the whole list; exactly one goes to onSite on its
            // own.
            if (items.size() > 1) {
                callback.onSites(items);

            } else {
                callback.onSite(items.elementAt(0));
            }

        } else {
            AccountResponse accountResponse = AccountResponse.parse(DateUtils.
                    getJsonObject(obj, "f"));
            callback.onAccountResult(obj.getString("d"), accountResponse);
        }
    }

    /**
     * Applies the same branching on c and the same site-count rule as handleAccountResponse.
     */
    final void handleSitesResponse(String response) throws JSONException {
        JSONObject obj = new JSONObject(response);

        if (obj.getInt("c") == 0) {
            // e array contain multi-site info
            Vector<CurrentSite> items = CurrentSite.parseList(obj.getJSONArray("e"));
            if (items.isEmpty()) {
                // a success that names no site is a reply the client can't use
                throw new JSONException("no site in e");
            }
            if (items.size() > 1) {
                callback.onSites(items);

            } else {
                callback.onSite(items.elementAt(0));
            }

        } else {
            AccountResponse accountResponse = AccountResponse.parse(DateUtils.
                    getJsonObject(obj, "f"));
            callback.onAccountResult(obj.getString("d"), accountResponse);
        }
    }

    /**
     * Here the whole reply is one site object rather than a list under e.
     */
    final void parseSiteInfo(String response) throws JSONException {
        CurrentSite site = CurrentSite.parse(new JSONObject(response));
        callback.onSite(site);
    }

    final void fetchFromApi(final String url) {
        NetClientGet netClient = new NetClientGet(apiUrl + url, 15 * 1000,
                new ApiCallback2(this));
        netClient.start();
    }

    /**
     * Private, so only code inside this class can start a session fetch.
     */
    private void fetchSession(final String url) {
        final String callUrl = apiUrl + url;
        NetClientGet netClient = new NetClientGet(callUrl, 15 * 1000,
                new SessionCallback(this));
        netClient.start();
    }
}
