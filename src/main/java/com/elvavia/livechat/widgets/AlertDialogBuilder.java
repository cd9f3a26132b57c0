/*
 * Builds a fixed-width alert dialog with one message and a confirm button. Setters store values
 * and create() inflates the layout, binds them and sizes the window. The message setter also
 * updates the last dialog created, but the confirm listener must be set before create().
 */
package com.elvavia.livechat.widgets;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.util.DensityUtil;

/**
 * <p>
 * 自定义的消息提醒对话框
 */
public final class AlertDialogBuilder {
    private String message;
    private Context context;
    private View.OnClickListener confirmListener;
    private TextView messageView;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public final AlertMessageDialog create() {
        AlertMessageDialog dialog = new AlertMessageDialog(context);
        View layout = LayoutInflater.from(context).inflate(
                R.layout.alert_dialog, null);
        //消息内容赋值
        messageView = (TextView) layout.findViewById(R.id.alert_content);
        messageView.setText(message);

        Button confirmButton = (Button) layout.findViewById(R.id.alert_confirm);
        confirmButton.setOnClickListener(confirmListener);

        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        //padding值
        int padding = DensityUtil.dip2px(context, 25f);
        // The window spans the screen less 25 dp on each side: if that padding is 75 px on a 1080
        // px wide screen, the width is 1080 - 150 = 930 px.
        lp.width = dm.widthPixels - 2 * padding;
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    public final AlertDialogBuilder setConfirmListener(
            View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public final AlertDialogBuilder setMessage(String message) {
        this.message = message;
        // This is non-null only once create() has run; after that, the new text also shows in the
        // most recently built dialog.
        if(messageView != null) {
            messageView.setText(this.message);
        }
        return this;
    }
}
