/*
 * Lists the open live chats and the unfinished wrap-up chats from globalBean in one list, each
 * group newest first. refreshChats rebuilds the list on every resume, and the receiver registered
 * in onCreate for the chats updateUI action, which ChatUIActivity broadcasts, is unregistered in
 * onDestroy. Back sends the app to the home screen instead of closing this activity.
 */
package com.elvavia.livechat.activity.chats;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.adapter.ChatsListAdapter;
import com.elvavia.livechat.adapter.items.SessionRecord;
import com.elvavia.livechat.model.ChatSession;
import com.elvavia.livechat.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChatsActivity extends BaseActivity {
	static final String TAG = ChatsActivity.class.getSimpleName();

	private ListView chatsList;
	/**
	 * Backing list of the adapter, cleared and refilled in place so the adapter keeps the same
	 * list object.
	 */
	List<SessionRecord> chats = new ArrayList<SessionRecord>();
	private ChatsListAdapter adapter;
	private TextView countText;
	private ViewGroup emptyLayout;
	private ChatsUpdateReceiver updateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chats);

		countText = (TextView) findViewById(R.id.chats_num);
		chatsList = (ListView) findViewById(R.id.chats_listview);

		adapter = new ChatsListAdapter(this, chats);
		chatsList.setAdapter(adapter);
		chatsList.setOnItemClickListener(new ChatsItemClickListener(this));
		emptyLayout = (ViewGroup) findViewById(R.id.chats_nochats_layout);
		updateReceiver = new ChatsUpdateReceiver(this);
		IntentFilter filter = new IntentFilter(
				"com.elvavia.livechat.chats.updateUI");
		registerReceiver(updateReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}

	/**
	 * On back, sends the app to the home screen instead of finishing the
	 * activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Both flags are set before starting the home screen, so the app is marked as in the
			// background.
			globalBean.isInBackground = true;
			globalBean.isInForeground = false;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * Sessions are read from the end, so the last added appears first; only priority 1 entries
	 * become chat rows, built with 0 as the last value while wrap-up rows use 1. Example: two live
	 * chats and one wrap-up show "(3)"; the empty layout is shown only when the count is zero.
	 */
	final void refreshChats() {
		chats.clear();
		List<ChatSession> chatSessions = globalBean.chatSessions;

		Logger.debug(TAG, "addChatMsgsToList: " + chatSessions.size());
		for (int i = chatSessions.size() - 1; i >= 0; i--) {
			ChatSession sessionItem = chatSessions.get(i);
			if (sessionItem.getPriority() == 1) { // chat
				SessionRecord record = new SessionRecord(sessionItem.getId(),
						sessionItem.getTitle(), sessionItem.getLastMessage(),
						sessionItem.getUnreadCount(),
						0);

				chats.add(record);
			}
		}

		addUnfinishedWrapups();

		adapter.notifyDataSetChanged();

		countText.setText("(" + chats.size() + ")");

		if (chats.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void addUnfinishedWrapups() {

		// Wrap-up rows are appended after all live chat rows, also newest first, and count toward
		// the total.
		List<ChatSession> wrapupChats = globalBean.wrapupChats;
		Logger.debug(TAG, "add UnfinishedWrapupToList: " + wrapupChats.size());
		for (int i = wrapupChats.size() - 1; i >= 0; i--) {
			ChatSession wrapupItem = wrapupChats.get(i);
			SessionRecord wrapup = new SessionRecord(wrapupItem.getId(),
					wrapupItem.getTitle(), wrapupItem.getLastMessage(),
					wrapupItem.getUnreadCount(),
					1);
			chats.add(wrapup);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		refreshChats();
	}

}
