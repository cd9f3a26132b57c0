/*
 * Receives the site info that EnterClickListener looks up. On success it sets the base URL,
 * connects the chat manager to the site's chat handler, and passes the stored email and password
 * to sendInvitation. The dialog stays up until GuideResultCallback reports back. On error it
 * dismisses the dialog and shows a generic failure, ignoring the message.
 */
package com.elvavia.livechat.activity.regisiter;

import com.elvavia.livechat.R;
import com.elvavia.livechat.data.DataListener;
import com.elvavia.livechat.model.Site;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.util.ToastTask;

final class UrlResultCallback extends DataListener {

	UrlResultCallback(EnterClickListener listener) {
		this.enterListener = listener;
	}

	final EnterClickListener enterListener;

	@Override
	public final void onDataLoaded(Site site) {
		enterListener.fragment.globalBean.setBaseUrl(site.bannerUrl);
		enterListener.fragment.chatManager.connect(site.url + "/livechathandler3.ashx?siteId=" + site.siteId);
		enterListener.fragment.chatManager
				.sendInvitation(site.siteId, enterListener.fragment.globalBean.registration.getEmail(), enterListener.fragment.globalBean.registration.getPassword(), "", "",
						0, enterListener.fragment.globalBean.version, new ValueHolder());
	}

	@Override
	public final void onDataError(String message) {
		enterListener.fragment.loadingDialog.dismiss();
		enterListener.fragment.handler.post(new ToastTask(enterListener.fragment.getActivity(), R.string.login_failed));
	}
}
