/*
 * Opens the options dialog for a CustomDropDownList of any type other than 2. Passing the owner's
 * dropDownType makes the builder use RadioStatusAdapter. The dialog is kept in owner.dialog for
 * the item listener to dismiss.
 */
package com.elvavia.livechat.widgets.custom;

import android.view.View;

import com.elvavia.livechat.widgets.StatusDialogBuilder;

final class TypedDropDownClickListener implements View.OnClickListener {
    final CustomDropDownList owner;

    TypedDropDownClickListener(final CustomDropDownList customDropDownList) {
        owner = customDropDownList;
    }

    @Override
    public final void onClick(final View view) {
        final StatusDialogBuilder builder = new StatusDialogBuilder(owner.dialogContext);
        builder.setTitle(owner.fieldInfo.name);
        int type = owner.dropDownType;
        builder.setType(type);
        builder.setItems(owner.items, new TypedDropDownItemClickListener(
                this));
        owner.dialog = builder.create();
        owner.dialog.show();
    }
}
