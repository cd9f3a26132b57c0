/*
 * Applies the status picked in the status dialog: it dismisses the dialog, then passes the chosen
 * row's value to setStatus.
 */
package com.elvavia.livechat.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.CheckBoxItem;

final class SiteChosenListener implements AdapterView.OnItemClickListener {
	final ShowSiteChooserListener wrapper;
	SiteChosenListener(final ShowSiteChooserListener wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public final void onItemClick(AdapterView<?> statusList, View view,
			int position, long id) {
		this.wrapper.activity.statusDialog.dismiss();
		// position indexes statusList directly, which lines up because the dialog's rows were
		// built from that same list.
		this.wrapper.activity.setStatus(((CheckBoxItem)this.wrapper.activity.statusList.get(position)).getValue());
	}
}
