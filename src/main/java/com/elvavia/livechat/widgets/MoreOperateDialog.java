/*
 * Menu dialog with one action button whose label and listener are stored by the setters and
 * applied in onCreate. Both setters must run before the dialog is first shown; later calls don't
 * reach the button.
 */
package com.elvavia.livechat.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elvavia.livechat.R;

/**
 * <p>
 * 更多操作的对话框
 */
public final class MoreOperateDialog extends AlertDialog {
    private View.OnClickListener clickListener;
    private String buttonText;
    private Button operateButton;

    public MoreOperateDialog(Context context) {
        super(context, R.style.myDialog1);
    }

    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public final void setButtonText(String text) {
        this.buttonText = text;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_operate);
        operateButton = (Button) findViewById(R.id.more_operate_1);
        operateButton.setOnClickListener(clickListener);
        // A null label shows as empty text.
        operateButton.setText(buttonText);
    }
}
