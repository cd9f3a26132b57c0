/*
 * Opens a save-or-cancel menu when the loaded image is long-pressed. The menu is built once and
 * kept on the image dialog, so later long presses reuse it.
 */
package com.elvavia.livechat.widgets;

import android.app.AlertDialog;
import android.view.View;

import com.elvavia.livechat.R;

final class SaveImageLongClickListener implements
		View.OnLongClickListener {
	final ImageLoadListener loadListener;

	SaveImageLongClickListener(ImageLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public final boolean onLongClick(View view) {
		// The menu opens only when the zoom view reports a long press, not during a gesture.
		if(loadListener.dialog.imageView.isLongPress()){
			if (loadListener.dialog.menuDialog == null) {
				CharSequence[] message = {
						loadListener.dialog.getContext().getText(
								R.string.menu_save_to_album),
						loadListener.dialog.getContext().getText(R.string.menu_cancel) };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						loadListener.dialog.getContext());
				loadListener.dialog.menuDialog = builder.setItems(message,
						new SaveImageClickListener(this)).create();
			}
			// Keeps a menu that is already open from being shown a second time.
			if (!loadListener.dialog.menuDialog.isShowing()) {
				loadListener.dialog.menuDialog.show();
			}
		}
		// Returning true consumes the long press even when no menu opens, so the tap handler that
		// dismisses the dialog doesn't also fire.
		return true;
	}
}
