/*
 * Dialog in the myDialog style that LoginDialogBuilder fills with its layout.
 */
package com.elvavia.livechat.widgets;

import android.app.Dialog;
import android.content.Context;

import com.elvavia.livechat.R;

public final class LoginDialog extends Dialog {
	public LoginDialog(Context context) {
		super(context, R.style.myDialog);
	}
	
}
