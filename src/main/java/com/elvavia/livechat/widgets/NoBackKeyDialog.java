/*
 * Dialog in the myDialog style that the back key cannot dismiss; Dialog handles every other key as
 * usual.
 */
package com.elvavia.livechat.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.elvavia.livechat.R;

public final class NoBackKeyDialog extends Dialog {

	public NoBackKeyDialog(Context context) {
		super(context, R.style.myDialog);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 屏蔽返回键
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
