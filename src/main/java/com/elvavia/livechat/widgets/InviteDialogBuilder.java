/*
 * Builds an invite dialog with an editable text box and cancel and confirm buttons. It is shown in
 * a NoBackKeyDialog that neither the back key nor an outside touch can close. Each setter saves
 * its value and, once create() has run, also applies it to the saved views, so the setters work
 * before or after create().
 */
package com.elvavia.livechat.widgets;

import android.content.Context;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.elvavia.livechat.R;
import com.elvavia.livechat.util.DensityUtil;

public final class InviteDialogBuilder {
    private Context context;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;
    /**
     * These hold the views of the most recently created dialog and are null until create() runs.
     */
    private EditText inputView;
    private Button cancelButton;
    private Button confirmButton;
    private String content;
    private TextWatcher textWatcher;

    public InviteDialogBuilder(Context context) {
        this.context = context;
    }

    public final NoBackKeyDialog create() {
        NoBackKeyDialog dialog = new NoBackKeyDialog(context);
        View layout = LayoutInflater.from(context).inflate(
                R.layout.inivite_dialog, null);
        //消息内容赋值
        inputView = (EditText) layout.findViewById(R.id.invite_content);
        // The watcher is added before setText, so it sees the initial content as a change.
        inputView.addTextChangedListener(textWatcher);
        inputView.setText(content);
        cancelButton = (Button) layout.findViewById(R.id.invite_cancel);
        cancelButton.setOnClickListener(cancelListener);
        confirmButton = (Button) layout.findViewById(R.id.invite_confirm);
        confirmButton.setOnClickListener(confirmListener);

        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        //padding值
        int padding = DensityUtil.dip2px(context, 25f);
        // As in the other builders: screen width less 25 dp on each side.
        lp.width = dm.widthPixels - 2 * padding;
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    public final InviteDialogBuilder setCancelListener(
            View.OnClickListener listener) {
        this.cancelListener = listener;
        // Before create() the button is null, so only the field is kept.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(cancelListener);
        }
        return this;
    }

    public final InviteDialogBuilder setContent(String message,
                                                TextWatcher watcher) {
        this.content = message;
        // Removal uses the stored field, so it has to happen before that field is overwritten
        // below.
        if (inputView != null) {
            // Calling setContent after create replaces the earlier watcher, which sees no more
            // changes.
            inputView.removeTextChangedListener(this.textWatcher);
        }
        this.textWatcher = watcher;
        if (inputView != null) {
            inputView.addTextChangedListener(textWatcher);
            // This fires the new watcher with the new content and replaces whatever the user
            // typed.
            inputView.setText(content);
        }
        return this;
    }

    public final InviteDialogBuilder setConfirmListener(
            View.OnClickListener listener) {
        this.confirmListener = listener;
        if (confirmButton != null) {
            confirmButton.setOnClickListener(confirmListener);
        }
        return this;
    }
}
