/*
 * Applies a choice from the radio-style options dialog to its CustomDropDownList, reached through
 * owner.owner. The picked item becomes the checked one, its label goes to the on-screen text and
 * FieldValue.value, and the matching option's id goes to FieldValue.optionId. The dialog is
 * dismissed last, after the value is written.
 */
package com.elvavia.livechat.widgets.custom;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.CheckBoxItem;
import com.elvavia.livechat.model.FieldOption;
import com.elvavia.livechat.util.Logger;

final class TypedDropDownItemClickListener implements AdapterView.OnItemClickListener {
    final TypedDropDownClickListener owner;

    TypedDropDownItemClickListener(final TypedDropDownClickListener typedDropDownClickListener) {
        this.owner = typedDropDownClickListener;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView,
                                  final View view, final int position, final long id) {
        CheckBoxItem checkBoxItem = (CheckBoxItem) owner.owner.items
                .get(position);
        // The tapped item's id, not the adapter position, is stored and reused below as an index
        // into items and options.
        owner.owner.selectedPosition = checkBoxItem.getId();

        for (final Object item : owner.owner.items) {
            final CheckBoxItem checkItem = (CheckBoxItem) item;
            if (checkItem.isChecked()) {
                checkItem.setChecked(false);
            }
            if (checkItem.getId() == owner.owner.selectedPosition) {
                checkItem.setChecked(true);
            }
        }
        String optionLabel = ((CheckBoxItem) owner.owner.items
                .get(owner.owner.selectedPosition)).getLabel();
        Logger.debug(
                CustomDropDownList.TAG,
                "The dropDown selected: " + optionLabel + "; index="
                        + owner.owner.selectedPosition);
        owner.owner.selectedText.setText(optionLabel);
        owner.owner.fieldValue.value = optionLabel;
        // The same selectedPosition indexes options: if the picked item's id is 2, the label comes
        // from items[2] and the optionId from options[2].
        FieldOption fieldOption = (FieldOption) owner.owner.options
                .get(owner.owner.selectedPosition);
        owner.owner.fieldValue.optionId = fieldOption.id;
        owner.owner.dialog.dismiss();
    }
}
