/*
 * Routes the reply to requestAction into AccountRequester, and resends the same query to the API
 * host when the request errors or the reply cannot be handled.
 */
package com.elvavia.livechat.api;

import com.elvavia.livechat.network.NetCallback;

import org.json.JSONException;

class ActionCallback implements NetCallback {
    final AccountRequester requester;
    final String action;

    ActionCallback(AccountRequester accountRequester, String action) {
        this.requester = accountRequester;
        this.action = action;
    }

    @Override
    public void onSuccess(String response) {
        try {
            this.requester.handleAccountResponse(response);
        } catch (JSONException unused) {
            this.requester.fetchFromApi(this.action);
        }
    }

    @Override
    public void onError(String message, int code, String body) {
        this.requester.fetchFromApi(this.action);
    }
}
