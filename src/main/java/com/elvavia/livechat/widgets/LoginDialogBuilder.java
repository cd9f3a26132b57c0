/*
 * Builds a LoginDialog with an optional message. The message must be set before create(). create()
 * hides the text view when the message is null or empty, and makes the background view partly
 * transparent.
 */
package com.elvavia.livechat.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavia.livechat.R;

public final class LoginDialogBuilder {
	private String message;
	private Context context;

	public LoginDialogBuilder(Context context) {
		this.context = context;
	}

	public final LoginDialog create() {
		LoginDialog dialog = new LoginDialog(context);
		// Outside touches don't close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		View loginDialogView = LayoutInflater.from(context).inflate(
				R.layout.login_dialog, null);
		dialog.addContentView(loginDialogView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View backgroundView = loginDialogView.findViewById(R.id.login_dialog_view);
		TextView messageView = (TextView) loginDialogView
				.findViewById(R.id.login_dialog_text);
		messageView.setText(message);
		if (message == null || message.isEmpty()) {
			messageView.setVisibility(View.GONE);
		}else{
			messageView.setVisibility(View.VISIBLE);
		}
		// Drawable alpha runs from 0 to 255, so 100 leaves the background about 39% opaque.
		backgroundView.getBackground().setAlpha(100);
		dialog.setContentView(loginDialogView);
		return dialog;
	}

	public final LoginDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}
}
