/*
 * Lists the visitors in globalBean.visitorSummaries, with a count and an empty-state layout. It
 * also builds the per-visitor action menus into menuItems. onResume either starts a
 * ChatManager.sync, showing the progress layout, when globalBean.needsVisitorSync is set, or
 * rebuilds the list from globalBean directly. The navigation helpers write the chosen visitor id
 * into globalBean before switching tabs in VisitorsMainActivity or MainActivity. VisitorsCallback
 * and a receiver for the "updateVisitors" broadcast are registered in onCreate and released in
 * onDestroy, and back sends the user to the home screen.
 */
package com.elvavia.livechat.activity.visitors;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.activity.MainActivity;
import com.elvavia.livechat.activity.chats.ChatsMainActivity;
import com.elvavia.livechat.adapter.VisitorAdapter;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.ChatSession;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.widgets.NoBackKeyDialog;
import com.elvavia.livechat.widgets.StatusDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class VisitorsActivity extends BaseActivity {
	private ListView listView;
	private TextView countText;
	private ViewGroup progressLayout;
	private ViewGroup emptyLayout;
	VisitorAdapter adapter;
	/**
	 * Adapter items rebuilt in place by refreshVisitors; the adapter was given this same list
	 * object in onCreate.
	 */
	List visitors = new ArrayList();
	/**
	 * CheckBoxItem entries whose first argument is the action id: 0 info, 1 history, 2 invite, 3
	 * accept, 4 refuse, 5 join.
	 */
	List menuItems = new ArrayList();
	private VisitorsCallback listener = new VisitorsCallback(this);
	Handler handler = new Handler();
	NoBackKeyDialog inviteDialog;
	String inviteText = "";
	ChatManager chatManager;
	/**
	 * Target of joinChat, openVisitorInfo and openVisitorHistory, which copy it into
	 * globalBean.currentVisitorId.
	 */
	long visitorId = 0;
	VisitorSummary selectedVisitor;
	private Button simulateButton;
	private VisitorsUpdateReceiver receiver;
	StatusDialog menu;

	/**
	 * Joins names of records whose id is one of the visitor's operator ids, comma separated with the
	 * trailing comma removed, e.g. "A,B".
	 */
	private String getOperatorNames(VisitorSummary visitor) {
		String names = "";
		// Walks every operator record for each id, so the result follows the order of
		// visitor.operatorIds. An id listed twice contributes its name twice.
		for (Integer operatorId : (Vector<Integer>) visitor.operatorIds) {
			for (com.elvavia.livechat.model.Record record : (Vector<com.elvavia.livechat.model.Record>) chatManager.getOperators()) {
				// Compares a primitive with an Integer, so this unboxes operatorId; a null entry
				// would throw.
				if (record.id == operatorId) {
					names += (record.text + ",");
				}
			}
		}
		// The length check keeps substring(0, -1) from running on an empty string, where
		// lastIndexOf and length()-1 are both -1.
		if (names.length() > 0 && names.lastIndexOf(',') == names.length() - 1) {
			names = names.substring(0, names.length() - 1);
		}
		return names;
	}

	/**
	 * Always adds info and history. Invite is added only when hasFlagBit16 is set and the caller
	 * passes canInvite. It then notifies the visitor list adapter.
	 */
	static void showVisitorMenu(VisitorsActivity activity, boolean canInvite) {
		activity.menuItems.clear();
		activity.menuItems.add(new com.elvavia.livechat.adapter.items.CheckBoxItem(0, R.string.to_visitor_info, R.color.black));
		activity.menuItems.add(new com.elvavia.livechat.adapter.items.CheckBoxItem(1, R.string.to_visitor_history, R.color.black));
		if (activity.chatManager.getSettings().hasFlagBit16() && canInvite) {
			activity.menuItems.add(new com.elvavia.livechat.adapter.items.CheckBoxItem(2, R.string.to_invite, R.color.black));
		}
		activity.adapter.notifyDataSetChanged();
	}

	/**
	 * An unknown visitor id gives false.
	 */
	boolean isAssignedToCurrentAgent(long visitorId) {
		VisitorSummary visitor = globalBean.findVisitor(visitorId);
		return visitor != null && visitor.operatorIds.contains(chatManager.getOperatorId());
	}

	/**
	 * Any exception is swallowed. A failure part-way through leaves the list partly rebuilt and
	 * the count not updated.
	 */
	final void refreshVisitors() {
		try {
			// Hidden first, so a sync's progress layout goes away once the rebuilt list is shown.
			progressLayout.setVisibility(View.GONE);
			visitors.clear();
			for (VisitorSummary visitor : (List<VisitorSummary>) globalBean.visitorSummaries) {
				visitors.add(new com.elvavia.livechat.adapter.items.Visitor(visitor.visitorId,
						visitor.name, getOperatorNames(visitor), visitor.type,
						visitor.type, visitor.detail));
			}
			adapter.notifyDataSetChanged();
			// Shows the size in brackets, e.g. three visitors give "(3)".
			countText.setText("(" + visitors.size() + ")");
			if (visitors.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns false when settings or the summary are missing, or when there is no department group
	 * and the type is not 0, 1 or 2.
	 */
	final boolean canAccessVisitor(long visitorId) {
		com.elvavia.livechat.model.AppSettings session = chatManager.getSettings();
		VisitorSummary visitor = globalBean.findVisitor(visitorId);
		if (session != null && visitor != null) {
			com.elvavia.livechat.model.ItemGroup group = chatManager.getGroup(visitor.departmentId);
			if (group != null) {
				return group.operatorIds.contains(session.operatorId);
			} else if (visitor.type == 0) {
				return visitor.tagIds == null || visitor.tagIds.size() <= 0
						|| visitor.tagIds.contains(session.operatorId);
			} else if (visitor.type == 2 || visitor.type == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When no chat session exists, a new one is appended with the visitor's name and 0; the
	 * visitor must then exist in globalBean, or visitor.name throws. An existing session is reset
	 * and given priority 1.
	 */
	static void addChatEntry(VisitorsActivity activity, long visitorId) {
		ChatSession entry = activity.globalBean.findChatSession(visitorId);
		if (entry == null) {
			VisitorSummary visitor = activity.globalBean.findVisitor(visitorId);
			activity.globalBean.chatSessions.add(new ChatSession(visitorId, visitor.name, 0));
		} else {
			entry.reset();
			entry.setPriority(1);
		}
	}

	static void showChatMenu(VisitorsActivity activity, long visitorId) {
		activity.menuItems.clear();
		activity.menuItems.add(new com.elvavia.livechat.adapter.items.CheckBoxItem(0, R.string.to_visitor_info, R.color.black));
		activity.menuItems.add(new com.elvavia.livechat.adapter.items.CheckBoxItem(1, R.string.to_visitor_history, R.color.black));
		// Join is offered only to an operator not already on the visitor, who passes
		// canAccessVisitor, when hasFlagBit17 is set.
		if (!activity.isAssignedToCurrentAgent(visitorId) && activity.canAccessVisitor(visitorId)
				&& activity.chatManager.getSettings().hasFlagBit17()) {
			activity.menuItems.add(new com.elvavia.livechat.adapter.items.CheckBoxItem(5, R.string.to_join_in, R.color.black));
		}
		activity.adapter.notifyDataSetChanged();
	}

	/**
	 * Points both currentVisitorId and currentChatId at the selected visitor, sets chatMode 0 and
	 * stores the summary. It then opens tab 1 of MainActivity and tab 1 of ChatsMainActivity.
	 * Failures are only printed.
	 */
	static void joinChat(VisitorsActivity activity) {
		try {
			activity.globalBean.currentVisitorId = activity.visitorId;
			activity.globalBean.currentChatId = activity.visitorId;
			activity.globalBean.chatMode = 0;
			activity.globalBean.setCurrentVisitor(activity.selectedVisitor);
			MainActivity.getInstance().selectTab(1);
			ChatsMainActivity.getInstance().setChatMainTab(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void openVisitorInfo(VisitorsActivity activity) {
		try {
			activity.globalBean.currentVisitorId = activity.visitorId;
			VisitorsMainActivity.getInstance().switchTab(1);
		} catch (Exception e) {
		}
	}

	static void showWaitingMenu(VisitorsActivity activity) {
		activity.menuItems.clear();
		activity.menuItems.add(new com.elvavia.livechat.adapter.items.CheckBoxItem(0, R.string.to_visitor_info, R.color.black));
		activity.menuItems.add(new com.elvavia.livechat.adapter.items.CheckBoxItem(1, R.string.to_visitor_history, R.color.black));
		// Accept is always offered in the waiting menu.
		activity.menuItems.add(new com.elvavia.livechat.adapter.items.CheckBoxItem(3, R.string.to_accept, R.color.black));
		// Refusing is only offered when permission bit 0x8000 is set
		if ((activity.chatManager.getSettings().flags & 0x8000) == 0x8000) {
			activity.menuItems.add(new com.elvavia.livechat.adapter.items.CheckBoxItem(4, R.string.to_refuse, R.color.black));
		}
		activity.adapter.notifyDataSetChanged();
	}

	static void openVisitorHistory(VisitorsActivity activity) {
		try {
			activity.globalBean.currentVisitorId = activity.visitorId;
			VisitorsMainActivity.getInstance().switchTab(2);
		} catch (Exception e) {
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitors);

		chatManager = ChatManager.getInstance();
		chatManager.addListener(listener);
		listView = (ListView) findViewById(R.id.visitors_listview);
		adapter = new VisitorAdapter(this, visitors);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new VisitorsItemClickListener(this));
		listView.setOnItemLongClickListener(new VisitorsItemLongClickListener(this));
		countText = (TextView) findViewById(R.id.visitors_num);
		emptyLayout = (ViewGroup) findViewById(R.id.visitors_no_visitor_layout);
		simulateButton = (Button) findViewById(R.id.visitors_simulate_a_visitor);
		simulateButton.setOnClickListener(new PlanPreviewClickListener(this));
		progressLayout = (ViewGroup) findViewById(R.id.visitors_progresslayout);

		receiver = new VisitorsUpdateReceiver(this);
		IntentFilter intentFilter = new IntentFilter(
				"com.elvavia.livechat.visitors.updateVisitors");
		registerReceiver(receiver, intentFilter);

		// Without operator info, the simulate button is made INVISIBLE, so it still takes space.
		// Otherwise simulateDisabled decides between GONE and VISIBLE.
		if (chatManager.getOperatorInfo() != null) {
			if (chatManager.getOperatorInfo().simulateDisabled) {
				simulateButton.setVisibility(View.GONE);
			} else {
				simulateButton.setVisibility(View.VISIBLE);
			}
		} else {
			simulateButton.setVisibility(View.INVISIBLE);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		chatManager.removeListener(listener);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back marks the app as backgrounded and opens the home screen without finishing, and
			// returns false.
			globalBean.isInBackground = true;
			globalBean.isInForeground = false;
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startActivity(startMain);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected void onResume() {
		super.onResume();
		// The flag is cleared right after sync is requested, so later resumes rebuild from
		// globalBean without syncing again.
		if (globalBean.needsVisitorSync) {
			progressLayout.setVisibility(View.VISIBLE);			
			chatManager.sync();
			globalBean.needsVisitorSync=false;
		}else{			
			refreshVisitors();
		}
	}

}
