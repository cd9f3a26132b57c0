/*
 * A tap in the status picker of SSO step 1 sends the tapped row's value, as a string, to
 * updateStatus and closes the picker.
 */
package com.elvavia.livechat.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.CheckBoxItem;

final class StatusItemSelectedListener implements AdapterView.OnItemClickListener {
    final SSOLoginFirstStepActivity.StatusPickerListener owner;

    StatusItemSelectedListener(SSOLoginFirstStepActivity.StatusPickerListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes statusList directly, so the list must match the picker's rows in order.
        CheckBoxItem item = owner.activity.statusList.get(position);
        owner.activity.updateStatus(String.valueOf(item.getValue()));
        owner.activity.statusPickerDialog.dismiss();
    }
}
