package com.elvavia.livechat.activity.regisiter;

import android.view.View;

import com.elvavia.livechat.data.ApiClient;

final class EnterClickListener implements View.OnClickListener {

	EnterClickListener(RegisterGuide3Fragment fragment) {
		this.fragment = fragment;
	}

	final RegisterGuide3Fragment fragment;

	@Override
	public final void onClick(View v) {
		// Stays up until the chat connection reports back to GuideResultCallback or
		// UrlResultCallback reports an error.
		fragment.loadingDialog.show();

		// primary and backup route server
		ApiClient apiClient = new ApiClient("https://route.chatvendor.example/routeserver/urlhandler.ashx",
				"https://route1.chatvendor.example/routeserver/urlhandler.ashx", new UrlResultCallback(this));
		// Requires a successful registration stored first; otherwise registration is null
		// here.
		apiClient.loadSiteInfo(fragment.globalBean.registration.getResponseCode());
	}
}
