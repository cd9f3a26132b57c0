/*
 * Builds the login-check dialog with cancel and confirm buttons. create() inflates the layout into
 * a BackKeyBlockDialog, so neither the back key nor an outside touch closes it, and the user has
 * to pick a button. Both listener setters work before or after create(): the fields feed create(),
 * and the saved buttons get the new listener at once.
 */
package com.elvavia.livechat.widgets;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.elvavia.livechat.R;
import com.elvavia.livechat.util.DensityUtil;

/**
 * <p>
 * 检查用户登录状态的对话框
 */
public final class CheckLoginDialogBuilder {
    private Context context;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;
    /**
     * These hold the buttons of the most recently created dialog and are null until create() runs.
     */
    private Button cancelButton;
    private Button confirmButton;

    public CheckLoginDialogBuilder(Context context) {
        this.context = context;
    }

    public final BackKeyBlockDialog create() {
        BackKeyBlockDialog dialog = new BackKeyBlockDialog(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.check_login_dialog, null);
        cancelButton = (Button) layout.findViewById(R.id.check_login_cancel);
        cancelButton.setOnClickListener(cancelListener);
        confirmButton = (Button) layout.findViewById(R.id.check_login_confirm);
        confirmButton.setOnClickListener(confirmListener);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        int padding = DensityUtil.dip2px(context, 25f);
        // Same sizing as the other builders: screen width minus 25 dp on each side.
        lp.width = dm.widthPixels - 2 * padding;
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    public final CheckLoginDialogBuilder setCancelListener(
            View.OnClickListener listener) {
        cancelListener = listener;
        // When several dialogs have been created, only the newest one's button is updated.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(cancelListener);
        }
        return this;
    }

    public final CheckLoginDialogBuilder setConfirmListener(
            View.OnClickListener listener) {
        confirmListener = listener;
        if (confirmButton != null) {
            confirmButton.setOnClickListener(confirmListener);
        }
        return this;
    }
}
