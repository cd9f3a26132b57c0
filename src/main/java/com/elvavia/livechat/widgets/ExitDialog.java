/*
 * Dialog in the myDialog style; ExitDialogBuilder supplies its layout and width.
 */
package com.elvavia.livechat.widgets;

import android.app.Dialog;
import android.content.Context;

import com.elvavia.livechat.R;

public final class ExitDialog extends Dialog {
	public ExitDialog(Context context) {
		super(context, R.style.myDialog);
	}
}
