/*
 * Sets up the install-code screen, which has an email field, a send button and a back button. The
 * listeners on the two buttons do the work. The screen also holds a sending dialog and a Handler
 * that the send callback uses to post UI updates. The back key switches the enclosing tab host to
 * tab 0 instead of finishing, and any exception from that switch is ignored.
 */
package com.elvavia.livechat.activity.preference;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.widgets.LoginDialog;
import com.elvavia.livechat.widgets.LoginDialogBuilder;

/**
 * The Activity for Install code switch page
 */
public class InstallCodeActivity extends BaseActivity {

	ChatManager dataManager;

	private Button sendButton;
	private Button backButton;

	EditText emailText;

	LoginDialog loadingDialog;

	/**
	 * Created in onCreate, which runs on the main thread, so Runnables that the callback posts
	 * here run on that thread.
	 */
	Handler handler;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install_code);

		dataManager = ChatManager.getInstance();
		handler = new Handler();

		backButton = (Button) findViewById(R.id.install_code_back_btn);
		backButton.setOnClickListener(new InstallCodeBackListener(this));

		sendButton = (Button) findViewById(R.id.install_code_send_btn);
		sendButton.setOnClickListener(new InstallCodeSendListener(this));

		emailText = (EditText) findViewById(R.id.install_code_email_txt);

		// Built on the parent activity, because this screen is hosted as the content of a tab in
		// PreferenceMainActivity.
		loadingDialog = new LoginDialogBuilder(getParent()).setMessage(getString(R.string.sending)).create();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try{
			PreferenceMainActivity.getInstance().switchTab(0);
			} catch (Exception e) {
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Reached only after the back key is handled, so the key is still reported as not
		// consumed.
		return false;
	}

}
