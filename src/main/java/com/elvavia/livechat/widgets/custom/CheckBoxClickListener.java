/*
 * Copies the owning CustomCheckBox's checked state into its bound FieldValue as the text "true" or
 * "false" on each click of the box. bind must have set that FieldValue before the first click.
 */
package com.elvavia.livechat.widgets.custom;

import android.view.View;

import com.elvavia.livechat.R;
import com.elvavia.livechat.util.Logger;

final class CheckBoxClickListener implements View.OnClickListener {
	final CustomCheckBox owner;

	CheckBoxClickListener(final CustomCheckBox customCheckBox) {
		owner = customCheckBox;
	}

	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
		case R.id.tog_checkbox: {
			final boolean checked = owner.checkBox.isChecked();
			owner.fieldValue.value = checked ? "true" : "false";
			Logger.debug(CustomCheckBox.TAG, "The checkbox status: "
					+ owner.fieldValue.value);
		}
		}
	}
}
