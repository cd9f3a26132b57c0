/*
 * Last page of the post-registration guide, with two actions. The send button submits an email
 * address along with the stored registration, and the enter text logs in with that registration.
 * The fragment holds the state its listeners share: the loading dialog, the handler used for
 * toasts, the app-wide state and the chat manager. GuideResultCallback is subscribed to the chat
 * manager only between onResume and onPause, so login events reach it only while the page is
 * resumed. onResume also dismisses any dialog left showing.
 */
package com.elvavia.livechat.activity.regisiter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.GlobalBean;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.widgets.LoginDialog;
import com.elvavia.livechat.widgets.LoginDialogBuilder;

public class RegisterGuide3Fragment extends Fragment {

	Handler handler = new Handler();
	ChatManager chatManager;
	private TextView enterView;
	private Button sendButton;
	EditText emailEdit;
	LoginDialog loadingDialog;
	GlobalBean globalBean;
	/**
	 * Created once with the fragment so that the same instance is added in onResume and removed in
	 * onPause.
	 */
	private GuideResultCallback listener = new GuideResultCallback(this);

	public static RegisterGuide3Fragment newInstance() {

		return new RegisterGuide3Fragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_guide_3, container, false);
		globalBean = (GlobalBean) getActivity().getApplicationContext();

		sendButton = (Button) view.findViewById(R.id.register_guide3_send_btn);
		sendButton.setOnClickListener(new SendClickListener(this));

		emailEdit = (EditText) view.findViewById(R.id.register_guide3_email_txt);
		enterView = (TextView) view.findViewById(R.id.register_guide3_enter);
		enterView.setOnClickListener(new EnterClickListener(this));
		loadingDialog = new LoginDialogBuilder(view.getContext()).setMessage(getString(R.string.login_dialog_text)).create();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// chatManager is only assigned in onResume, which always runs before onPause.
		chatManager.removeListener(listener);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadingDialog.dismiss();
		chatManager = ChatManager.getInstance();
		chatManager.addListener(listener);
	}

}
