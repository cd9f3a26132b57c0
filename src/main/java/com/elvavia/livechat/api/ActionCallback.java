package com.elvavia.livechat.api;

import com.elvavia.livechat.network.NetCallback;

import org.json.JSONException;

class ActionCallback implements NetCallback {
    final AccountRequester requester;
    final String action;

    ActionCallback(AccountRequester accountRequester, String str) {
        this.requester = accountRequester;
        this.action = str;
    }

    @Override
    public void onSuccess(String str) {
        try {
            this.requester.handleAccountResponse(str);
        } catch (JSONException unused) {
            this.requester.fetchFromApi(this.action);
        }
    }

    @Override
    public void onError(String str, int i10, String str2) {
        this.requester.fetchFromApi(this.action);
    }
}
