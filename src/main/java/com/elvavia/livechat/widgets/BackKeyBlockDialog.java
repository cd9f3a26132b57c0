/*
 * Dialog in the myDialog style that the back key cannot close.
 */
package com.elvavia.livechat.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.elvavia.livechat.R;

public final class BackKeyBlockDialog extends Dialog {
    public BackKeyBlockDialog(Context context) {
        super(context, R.style.myDialog);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps Dialog from acting on back; other keys pass
        // through.
        if (keyCode == KeyEvent.KEYCODE_BACK) return false;
        else return super.onKeyDown(keyCode, event);
    }
}
