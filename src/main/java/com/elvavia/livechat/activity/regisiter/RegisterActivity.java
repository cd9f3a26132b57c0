/*
 * Hosts the sign-up form. onCreate registers the activity with the shared activity stack and wires
 * the back and register buttons to listeners that read this activity's package-visible fields.
 * RegisterClickListener fills name, email and password from the edit fields and shows
 * loadingDialog. RegisterResultCallback later reads those same fields and posts its toasts through
 * handler. globalBean is the application context cast to the shared app state.
 */
package com.elvavia.livechat.activity.regisiter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.GlobalBean;
import com.elvavia.livechat.util.ActivityStack;
import com.elvavia.livechat.widgets.LoginDialog;
import com.elvavia.livechat.widgets.LoginDialogBuilder;

public class RegisterActivity extends Activity {

	/**
	 * Filled on each register tap and read back when the registration result arrives.
	 */
	String name, email, password;
	private Button backButton;
	private Button registerButton;
	EditText nameEdit;
	EditText emailEdit;
	EditText passwordEdit;
	LoginDialog loadingDialog;
	GlobalBean globalBean;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		ActivityStack.getInstance().getActivities().add(this);

		handler = new Handler();
		globalBean = (GlobalBean) this.getApplicationContext();

		backButton = (Button) findViewById(R.id.register_back_btn);
		backButton.setOnClickListener(new BackClickListener(this));

		registerButton = (Button) findViewById(R.id.register_btn);
		registerButton.setOnClickListener(new RegisterClickListener(this));

		nameEdit = (EditText) findViewById(R.id.register_name_edit);
		emailEdit = (EditText) findViewById(R.id.register_email_edit);
		passwordEdit = (EditText) findViewById(R.id.register_password_edit);
		passwordEdit.setTypeface(Typeface.SANS_SERIF);
		loadingDialog = new LoginDialogBuilder(this).setMessage(getString(R.string.register_dialog_text)).create();
	}
}
