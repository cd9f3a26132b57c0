/*
 * Opens the options dialog for a type 2 CustomDropDownList. The dialog is titled with the field
 * name, lists the owner's items with the builder's default adapter, and is stored in owner.dialog
 * so the item listener can close it.
 */
package com.elvavia.livechat.widgets.custom;

import android.view.View;

import com.elvavia.livechat.widgets.StatusDialogBuilder;

final class DropDownClickListener implements View.OnClickListener {
	final CustomDropDownList owner;

	DropDownClickListener(final CustomDropDownList customDropDownList) {
		this.owner = customDropDownList;
	}

	@Override
	public final void onClick(final View view) {
		final StatusDialogBuilder builder = new StatusDialogBuilder(owner.dialogContext);
		builder.setTitle(owner.fieldInfo.name);
		builder.setItems(owner.items, new DropDownItemClickListener(this));
		owner.dialog = builder.create();
		owner.dialog.show();
	}
}
