/*
 * Plain dialog in the myDialog style; AlertDialogBuilder supplies its layout and width.
 */
package com.elvavia.livechat.widgets;

import android.app.Dialog;
import android.content.Context;

import com.elvavia.livechat.R;

/**
 * <p>
 * 自定义的消息提醒对话框
 */
public final class AlertMessageDialog extends Dialog {
    public AlertMessageDialog(Context context) {
        super(context, R.style.myDialog);
    }
}
