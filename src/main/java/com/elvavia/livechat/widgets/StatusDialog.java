/*
 * A dialog that only applies the myDialog style resource to its base Dialog.
 */
package com.elvavia.livechat.widgets;

import android.app.Dialog;
import android.content.Context;

import com.elvavia.livechat.R;

public final class StatusDialog extends Dialog {

	protected StatusDialog(final Context context) {
		super(context, R.style.myDialog);
	}
}
