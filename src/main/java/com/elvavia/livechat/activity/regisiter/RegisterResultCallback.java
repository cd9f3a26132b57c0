/*
 * Handles the server's answer to the visitor registration started by RegisterClickListener, and
 * both callbacks first dismiss the activity's loading dialog. A successful result sets the base
 * URL. It then stores a registration built from the result's response code and the form fields
 * kept on the activity, and opens the guide screen, whose enter action later reads that
 * registration. An unsuccessful result or a failed request shows its error as a toast posted
 * through the handler.
 */
package com.elvavia.livechat.activity.regisiter;

import android.content.Intent;

import com.elvavia.livechat.data.RegisterListener;
import com.elvavia.livechat.model.CpanelResult;
import com.elvavia.livechat.model.InstallCodeRequest;
import com.elvavia.livechat.util.ToastTask;

final class RegisterResultCallback extends RegisterListener {

	RegisterResultCallback(RegisterClickListener listener) {
		this.clickListener = listener;
	}

	final RegisterClickListener clickListener;

	@Override
	public final void onRegistered(CpanelResult result) {
		clickListener.activity.loadingDialog.dismiss();

		if (result.isSuccess()) {
			clickListener.activity.globalBean.setBaseUrl(result.getCpanelUrl());

			InstallCodeRequest registration = new InstallCodeRequest(result.getResponseCode(), clickListener.activity.name, clickListener.activity.email, clickListener.activity.password);
			clickListener.activity.globalBean.registration = registration;
			Intent intent = new Intent(clickListener.activity, RegisterGuideMainActivity.class);
			clickListener.activity.startActivity(intent);
		} else {
			clickListener.activity.handler.post(new ToastTask(clickListener.activity, result.getError()));
		}
	}

	@Override
	public final void onRegisterFailed(String message) {
		clickListener.activity.loadingDialog.dismiss();
		clickListener.activity.handler.post(new ToastTask(clickListener.activity, message));
	}
}
