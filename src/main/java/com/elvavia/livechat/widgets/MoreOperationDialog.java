/*
 * Shows an alert dialog containing a single button whose label and click listener come from
 * setText and setClickListener. Call both before the dialog is first shown: onCreate applies the
 * fields to the button once, and later calls to either setter do not update it.
 */
package com.elvavia.livechat.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elvavia.livechat.R;

public class MoreOperationDialog extends AlertDialog {

	private Button operateButton;
	private String text;
	private View.OnClickListener listener;

	public MoreOperationDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.more_operation_layout);
        
		operateButton = (Button) findViewById(R.id.moreOperateButton);
		operateButton.setOnClickListener(listener);
		operateButton.setText(text);
	}

	public void setClickListener(
			View.OnClickListener listener) {
		this.listener = listener;
	}

}
