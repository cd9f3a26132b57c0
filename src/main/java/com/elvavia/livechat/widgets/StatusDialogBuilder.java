/*
 * Builds a list dialog in fluent style. The setters store a title, the list items with their click
 * listener, and an adapter type. create() reads these once, inflates the status_dialog layout into
 * a StyledDialog, hides the title row when it is empty, and sizes the window from the screen
 * width. The setters must run before create(), because later changes do not reach a dialog that is
 * already built.
 */
package com.elvavia.livechat.widgets;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.RadioStatusAdapter;
import com.elvavia.livechat.adapter.StatusAdapter;
import com.elvavia.livechat.util.DensityUtil;

import java.util.List;

public final class StatusDialogBuilder {
	private String title;
	private List items;
	private AdapterView.OnItemClickListener itemClickListener;
	private ListView listView;
	private Context context;

	/**
	 * Defaults to 2, which selects StatusAdapter in create(); any other value selects
	 * RadioStatusAdapter.
	 */
	private int type = 2;

	public StatusDialogBuilder(Context context) {
		this.context = context;
	}

	public final StyledDialog create() {
		final StyledDialog styledDialog = new StyledDialog(context);

		View view = LayoutInflater.from(context).inflate(
				R.layout.status_dialog, null);
		styledDialog.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView titleView = (TextView) view.findViewById(R.id.status_title);
		titleView.setText(this.title);
		// A null or empty title hides the whole title row, not just its text.
		if (this.title == null || this.title.equals("")) {
			view.findViewById(R.id.status_title_layout).setVisibility(
					View.GONE);
		}

		// set list
		this.listView = (ListView) view.findViewById(R.id.status_list);
		if (type == 2) {
			listView.setAdapter(new StatusAdapter(this.context, this.items));
		} else {
			listView.setAdapter(new RadioStatusAdapter(this.context, this.items));
		}
		listView.setOnItemClickListener(this.itemClickListener);

		// The same view was added above with explicit params and is set here again as the dialog's
		// content.
		styledDialog.setContentView(view);
		styledDialog.setCanceledOnTouchOutside(true);

		DisplayMetrics metrics = this.context.getResources()
				.getDisplayMetrics();
		// Multiplication binds before subtraction, so the margin is doubled before it is taken
		// off: with widthPixels 1080 and dpToPx returning 75, the width is 1080 - 150 = 930.
		WindowManager.LayoutParams lp = styledDialog.getWindow().getAttributes();
		// full screen width minus a margin on each side
		lp.width = metrics.widthPixels - DensityUtil.dpToPx(context, 25)
				* 2;
		styledDialog.getWindow().setAttributes(lp);

		return styledDialog;
	}

	public final StatusDialogBuilder setType(int type) {
		this.type = type;
		return this;
	}

	public final StatusDialogBuilder setTitle(final String title) {
		this.title = title;
		return this;
	}

	public final StatusDialogBuilder setItems(List items,
			final AdapterView.OnItemClickListener itemClickListener) {
		this.items = items;
		this.itemClickListener = itemClickListener;
		return this;
	}

}
