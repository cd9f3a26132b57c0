/*
 * Applies a choice from the type 2 options dialog to its CustomDropDownList, which it reaches
 * through the DropDownClickListener that created it. It checks the picked item, shows and stores
 * its label, records the matching option's id, and closes the dialog.
 */
package com.elvavia.livechat.widgets.custom;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.CheckBoxItem;
import com.elvavia.livechat.model.FieldOption;
import com.elvavia.livechat.util.Logger;

final class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    final DropDownClickListener parent;

    DropDownItemClickListener(DropDownClickListener dropDownClickListener) {
        this.parent = dropDownClickListener;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView,
                                  final View view, final int position, final long id) {
        CheckBoxItem checkBoxItem = (CheckBoxItem) parent.owner.items.get(position);
        // The item's id, not the row position, becomes selectedPosition and indexes items and
        // options below; setOptions passes each item's list index as that constructor argument.
        parent.owner.selectedPosition = checkBoxItem.getId();

        // Unchecks every checked item, then checks each item whose id equals selectedPosition.
        for (Object item : parent.owner.items) {
            CheckBoxItem checkItem = (CheckBoxItem) item;
            if (checkItem.isChecked()) {
                checkItem.setChecked(false);
            }
            if (checkItem.getId() == parent.owner.selectedPosition) {
                checkItem.setChecked(true);
            }
        }
        String optionLabel = ((CheckBoxItem) parent.owner.items
                .get(parent.owner.selectedPosition)).getLabel();
        Logger.debug(CustomDropDownList.TAG, "The dropDown selected: "
                + optionLabel + "; index=" + parent.owner.selectedPosition);
        parent.owner.selectedText.setText(optionLabel);
        parent.owner.fieldValue.value = optionLabel;
        FieldOption fieldOption = (FieldOption) parent.owner.options
                .get(parent.owner.selectedPosition);
        parent.owner.fieldValue.optionId = fieldOption.id;
        parent.owner.dialog.dismiss();
    }

}
