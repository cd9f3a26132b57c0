/*
 * Shows the chat-history list for the visitor held in globalBean.currentVisitorId. On each resume
 * it first looks in recordCache. A non-empty cached Vector is rendered at once through
 * updateRecords. Otherwise it shows the progress layout, remembers the requested id and asks
 * ChatManager.sendResume for the records. HistoryCallback is registered with ChatManager in
 * onCreate and removed in onDestroy, and the back key switches the parent VisitorsMainActivity to
 * tab 0 instead of finishing.
 */
package com.elvavia.livechat.activity.visitors;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.adapter.VisitorHistoryAdapter;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.ChatRecord;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.util.DateUtils;
import com.elvavia.livechat.widgets.MoreOperateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class VisitorHistoryActivity extends BaseActivity {
	private Button backButton;
	private Button moreButton;
	private ListView listView;
	ViewGroup progressLayout;
	private ChatManager chatManager;
	/**
	 * Created with the activity so that the same object is passed to addListener in onCreate and
	 * removeListener in onDestroy.
	 */
	private HistoryCallback listener = new HistoryCallback(this);
	/**
	 * The same list object is handed to the adapter in onCreate; updateRecords clears and refills
	 * it in place, then notifies the adapter.
	 */
	List recordList = new ArrayList();
	ViewGroup topBar;
	Handler handler = new Handler();
	/**
	 * Maps a visitor id to a Vector of ChatRecord; onResume reads it with
	 * globalBean.currentVisitorId as the key.
	 */
	Map recordCache = new HashMap();
	private ViewGroup noRecordLayout;
	private VisitorHistoryAdapter adapter;
	MoreOperateDialog popupMenu;
	/**
	 * Set just before sendResume, so it records which visitor the outstanding request was made
	 * for.
	 */
	long requestedVisitorId;

	/**
	 * Rebuilds recordList with one SessionRecord per ChatRecord, keeping the Vector's order. An
	 * element that is not a ChatRecord throws ClassCastException here.
	 */
	final void updateRecords(Vector records) {
		recordList.clear();
		for (ChatRecord chatRecord : (Vector<ChatRecord>) records) {
			// Dates are always shown with the fixed pattern MM/dd/yyyy, e.g. "03/07/2024".
			String date = DateUtils.format(chatRecord.date, "MM/dd/yyyy");
			recordList.add(new com.elvavia.livechat.adapter.items.SessionRecord(
					chatRecord.id, chatRecord.operatorNames, date, 0,
					chatRecord.type));
		}
		adapter.notifyDataSetChanged();
		// An empty Vector leaves the list empty and shows the no-record layout instead.
		if (records.size() > 0) {
			noRecordLayout.setVisibility(View.GONE);
		} else {
			noRecordLayout.setVisibility(View.VISIBLE);
		}
	}

	// Shows the operation popup in the top right corner, just below the top bar.
	static void showMoreMenu(VisitorHistoryActivity activity) {
		// The dialog is built on the parent activity rather than on this one. It is only
		// configured here, not shown.
		activity.popupMenu = new MoreOperateDialog(activity.getParent());
		Window window = activity.popupMenu.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		// A y offset equal to the top bar's height puts the popup directly under the bar. With
		// RIGHT gravity, x is 5 pixels in from the right edge.
		params.y = activity.topBar.getHeight();
		params.x = 5;
		window.setAttributes(params);
		activity.popupMenu.setCanceledOnTouchOutside(true);
		activity.popupMenu.setClickListener(new HistoryDismissClickListener(activity));
		activity.popupMenu.setButtonText(activity.getString(R.string.to_visitor_info));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitor_history);

		chatManager = ChatManager.getInstance();
		chatManager.addListener(listener);
		progressLayout = (ViewGroup) findViewById(R.id.history_progresslayout);

		topBar = (ViewGroup) findViewById(R.id.visitor_history_top_bar);
		noRecordLayout = (ViewGroup) findViewById(R.id.history_norecord_layout);

		backButton = (Button) findViewById(R.id.visitor_history_back_btn);
		backButton.setOnClickListener(new HistoryBackClickListener(this));

		moreButton = (Button) findViewById(R.id.visitor_history_more_operate_btn);
		moreButton.setOnClickListener(new HistoryMenuClickListener(this));

		listView = (ListView) findViewById(R.id.visitor_history_listview);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		adapter = new VisitorHistoryAdapter(this, recordList);
		listView.setAdapter(adapter);
	}

	protected void onDestroy() {
		super.onDestroy();
		chatManager.removeListener(listener);
	}

	/**
	 * Back does not call super, so the activity is not finished; it only switches the tab host.
	 * Any failure to reach VisitorsMainActivity is swallowed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				VisitorsMainActivity.getInstance().switchTab(0);
			} catch (Exception e) {
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected void onResume() {
		super.onResume();
		// An empty cached Vector is treated like a missing one and triggers a new request.
		Vector records = (Vector) recordCache.get(globalBean.currentVisitorId);
		if (records != null && records.size() > 0) {
			updateRecords(records);
		} else {
			progressLayout.setVisibility(View.VISIBLE);
			requestedVisitorId = globalBean.currentVisitorId;
			chatManager.sendResume(globalBean.currentVisitorId, new ValueHolder());
		}
	}

}
