/*
 * Builds a confirmation dialog with a message and two labelled buttons. The setters only store
 * values, so all of them must be called before create(); later calls do not change a dialog
 * already built. create() inflates the layout, copies the text and listeners onto its views, and
 * sizes the window to the screen width less 25 dp per side.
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

public final class ExitDialogBuilder {
    private Context context;
    private String content;
    private String confirmText;
    private String cancelText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public ExitDialogBuilder(Context context) {
        this.context = context;
    }

    public final ExitDialog create() {
        ExitDialog dialog = new ExitDialog(context);
        View layout = LayoutInflater.from(context).inflate(
                R.layout.exit_dialog, null);
        TextView contentView = (TextView) layout
                .findViewById(R.id.exit_content);
        // Text that was never set stays null, which TextView shows as empty.
        contentView.setText(content);
        Button cancelButton = (Button) layout.findViewById(R.id.exit_cancel);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(cancelListener);
        Button confirmButton = (Button) layout.findViewById(R.id.exit_confirm);
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(confirmListener);

        dialog.setContentView(layout);
        // Outside touches don't close it, but the back key still can, since ExitDialog keeps
        // Dialog's key handling.
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        int padding = DensityUtil.dip2px(context, 25f);
        // For example, 75 px of padding on a 720 px screen gives a width of 570 px.
        lp.width = dm.widthPixels - 2 * padding;
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    public final ExitDialogBuilder setContent(String message) {
        this.content = message;
        return this;
    }

    /**
     * Label and listener are set together; a null listener leaves the button without a click
     * handler.
     */
    public final ExitDialogBuilder setCancel(String text,
                                             View.OnClickListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        return this;
    }

    public final ExitDialogBuilder setConfirm(String text,
                                              View.OnClickListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
        return this;
    }
}
