/*
 * Dialog themed with the myDialog style, with no behaviour of its own.
 */
package com.elvavia.livechat.widgets;

import android.app.Dialog;
import android.content.Context;

import com.elvavia.livechat.R;

public final class StyledDialog extends Dialog {
    public StyledDialog(Context context) {
        super(context, R.style.myDialog);
    }
}
