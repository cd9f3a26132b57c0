/*
 * Listens on the chat manager while the last guide page is resumed, and reacts to its login
 * events. A message event always dismisses the loading dialog, and only code 1007 also posts the
 * server's text as a toast. The options event marks the app-wide state as logged in, saves the
 * registered email to shared preferences, and opens the main screen. Both paths expect the
 * fragment to already hold its dialog and a stored registration.
 */
package com.elvavia.livechat.activity.regisiter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elvavia.livechat.activity.MainActivity;
import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.util.ToastTask;

final class GuideResultCallback extends ChatListenerAdapter {

	GuideResultCallback(RegisterGuide3Fragment fragment) {
		this.fragment = fragment;
	}

	final RegisterGuide3Fragment fragment;

	@Override
	public final void onMessageEvent(int resultCode, String message, LoginResult result) {
		fragment.loadingDialog.dismiss();
		switch (resultCode) {
		case 1007: {
			// Posting through the handler runs the toast on the thread that created the handler.
			fragment.handler.post(new ToastTask(fragment.getActivity(), message));
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onEventWithOptions(LoginResult result, ChatState state) {
		fragment.loadingDialog.dismiss();
		fragment.globalBean.loggedIn = true;
		SharedPreferences settings = fragment.getActivity().getSharedPreferences("live_chat_share", Context.MODE_PRIVATE);
		// commit writes synchronously, and status 0 and ifSave false are saved alongside the
		// email.
		settings.edit().putString("email", fragment.globalBean.registration.getEmail()).putInt("status", 0).putBoolean("ifSave", false).commit();

		Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
		fragment.startActivity(intent);
	}
}
