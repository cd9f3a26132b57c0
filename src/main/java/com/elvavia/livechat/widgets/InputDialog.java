/*
 * Builds a fixed-width text input dialog with cancel and confirm buttons. Builder stores the
 * initial text, a TextWatcher and both click listeners. create() inflates a fresh layout and
 * applies all of them, so setters called before create take effect there. Setters called after
 * create also update the views from the most recent create call. Back key presses and outside taps
 * are both ignored, so the dialog closes only when code dismisses it.
 */
package com.elvavia.livechat.widgets;

import com.elvavia.livechat.util.DensityUtil;

import android.app.Dialog;
import android.content.Context;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.elvavia.livechat.R;

public class InputDialog extends Dialog {

	public InputDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Disable back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super skips Dialog's own back-key handling, so back
			// cannot cancel the dialog.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static class Builder {
		private EditText editText;
		private Context context;
		private Button cancelButton;
		private View.OnClickListener cancelListener;
		private View.OnClickListener confirmListener;
		private Button confirmButton;
		private String text;
		private TextWatcher textWatcher;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setConfirmListener(
				View.OnClickListener confirmListener) {
			this.confirmListener = confirmListener;
			// confirmButton is non-null only after create(), so this updates an already built
			// dialog.
			if (confirmButton != null) {
				confirmButton.setOnClickListener(confirmListener);
			}
			return this;
		}

		public Builder setCancelListener(View.OnClickListener listener) {
			this.cancelListener = listener;
			if (cancelButton != null) {
				cancelButton.setOnClickListener(listener);
			}
			return this;
		}

		public InputDialog create() {
			InputDialog dialog = new InputDialog(context, R.style.InputDialog);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.input_dialog, null);
			editText = (EditText) layout.findViewById(R.id.editText);
			// The watcher is added before setText, so it is also notified of the initial text.
			editText.addTextChangedListener(textWatcher);
			editText.setText(text);
			cancelButton = (Button) layout.findViewById(R.id.cancelButton);
			cancelButton.setOnClickListener(cancelListener);
			confirmButton = (Button) layout.findViewById(R.id.confirmButton);
			confirmButton.setOnClickListener(confirmListener);
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(false);
			DisplayMetrics metrics = context.getResources()
					.getDisplayMetrics();
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			// Leaves a margin on each side of DensityUtil.dip2px(context, 25). For example, if
			// that returns 75 on a 1080-pixel-wide screen, the width is 1080 - 150 = 930.
			params.width = metrics.widthPixels - 2
					* DensityUtil.dip2px(context, 25.0F);
			dialog.getWindow().setAttributes(params);
			return dialog;
		}

		public Builder setTextAndWatcher(String text,
				TextWatcher textWatcher) {
			this.text = text;
			this.textWatcher = textWatcher;
			if (editText != null) {
				// addTextChangedListener appends to the EditText's watchers; calling this again
				// after create leaves the earlier watcher attached as well.
				editText.addTextChangedListener(textWatcher);
				editText.setText(text);
			}
			return this;
		}
	}
}
