/*
 * Builds the visitor-operation dialog. setItems stores the list and its click listener. create()
 * inflates visitor_operate_dialog into a StatusDialog, shows the items through an OperateAdapter
 * and sizes the window from the screen width. Items must be set before create(), because the
 * adapter gets the list held at that moment. The dialog closes on a touch outside it.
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

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.OperateAdapter;
import com.elvavia.livechat.util.DensityUtil;

import java.util.List;

public final class VisitorOperateDialogBuilder {
	private List items;
	private AdapterView.OnItemClickListener itemClickListener;
	private ListView listView;
	private Context context;

	public VisitorOperateDialogBuilder(Context context) {
		this.context = context;
	}

	public final StatusDialog create() {
		final StatusDialog statusDialog = new StatusDialog(context);

		View view = LayoutInflater.from(context).inflate(
				R.layout.visitor_operate_dialog, null);
		statusDialog.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// set list
		this.listView = (ListView) view
				.findViewById(R.id.visitor_operate_list);
		listView.setAdapter(new OperateAdapter(this.context, this.items));
		listView.setOnItemClickListener(this.itemClickListener);

		statusDialog.setContentView(view);
		statusDialog.setCanceledOnTouchOutside(true);

		DisplayMetrics metrics = this.context.getResources()
				.getDisplayMetrics();
		// The window width is widthPixels minus twice the 25 dp margin; for example, a 720 px
		// screen with dpToPx giving 50 leaves 720 - 100 = 620 px.
		WindowManager.LayoutParams lp = statusDialog.getWindow().getAttributes();
		// full screen width minus a margin on each side
		lp.width = metrics.widthPixels - DensityUtil.dpToPx(context, 25)
				* 2;
		statusDialog.getWindow().setAttributes(lp);

		return statusDialog;
	}

	public final VisitorOperateDialogBuilder setItems(List items,
			final AdapterView.OnItemClickListener itemClickListener) {
		this.items = items;
		this.itemClickListener = itemClickListener;
		return this;
	}

}
