package com.elvavia.livechat.activity;

import com.elvavia.livechat.api.ServerChecker;

/**
 * The chat server is chosen: points the engine at the site's handler there and logs in.
 */
final class CallBackServerCheckListener extends ServerChecker.Listener {
    final SSOCallBackActivity owner;

    CallBackServerCheckListener(SSOCallBackActivity activity) {
        owner = activity;
    }

    @Override
    public void onServerChecked(String url) {
        // The chosen server's url is used as given, without the http-to-https switch the other
        // site callbacks make.
        owner.apiService.setApiUrl(url + "/livechathandler3.ashx?siteId=" + owner.globalBean.siteId);
        owner.startLogin();
    }
}
