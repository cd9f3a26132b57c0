/*
 * Shows one history entry, chosen by globalBean.historyRecordId. onResume shows the progress
 * layout and then checks recordCache. On a hit it renders through showRecord, which hides the
 * progress again. On a miss it calls ChatManager.sendTagChange with the record id and type.
 * RecordCallback and a receiver for the "visitors_main.operateId" broadcast are registered in
 * onCreate and both are released in onDestroy. Back returns to tab 2 of VisitorsMainActivity.
 */
package com.elvavia.livechat.activity.visitors;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.AppSettings;
import com.elvavia.livechat.model.ChatRecord;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.util.Delimiter;
import com.elvavia.livechat.util.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class VisitorHistoryRecordActivity extends BaseActivity {
	private Button backButton;
	ViewGroup progressLayout;
	ChatManager chatManager;
	private TextView messageText;
	private TextView dateText;
	private TextView chatWithText;
	/**
	 * Kept as one instance so removeListener in onDestroy gets the object that was added in
	 * onCreate.
	 */
	private RecordCallback listener = new RecordCallback(this);
	private RecordBroadcastReceiver operateReceiver;
	Handler handler = new Handler();
	/**
	 * Keyed by globalBean.historyRecordId and read in onResume.
	 */
	Map recordCache = new HashMap();
	private TextView titleText;

	/**
	 * type 0 marks a chat record, any other value a left message; each takes its text and date
	 * format from different fields.
	 */
	final void showRecord(ChatRecord chatRecord) {
		String message;
		String date;
		if (chatRecord.type == 0) {
			String names = chatRecord.operatorNames;
			// Strips one trailing comma, e.g. "Ann,Bob," becomes "Ann,Bob". The length check
			// matters because for "" both lastIndexOf and length()-1 are -1, and substring(0, -1)
			// would throw.
			if (names.length() > 0 && names.lastIndexOf(',') == names.length() - 1) {
				names = names.substring(0, names.length() - 1);
			}
			chatWithText.setText(String.format(
					getString(R.string.session_chat), names));
			message = chatRecord.visitorDetail.transcript;
			// Chat records use a fixed MM/dd/yyyy pattern, while messages use the date format and
			// time zone from ChatManager's settings.
			date = DateUtils.format(chatRecord.date, "MM/dd/yyyy");
		} else {
			chatWithText.setText(getString(R.string.session_leave_meaasge));
			message = chatRecord.groupInfo.description;
			AppSettings session = chatManager.getSettings();
			date = DateUtils.formatWithTimezone(chatRecord.date, session.dateFormat,
					session.timeZone);
		}
		dateText.setText(date);
		titleText.setText(chatRecord.subject);
		// Each Delimiter.SEPARATOR in the stored text becomes a line break, so multi-part text
		// shows one part per line.
		messageText.setText(message.replace(Delimiter.SEPARATOR, "\n"));
		// This is the only place the progress layout is hidden, so after a cache miss it stays
		// visible until showRecord runs.
		progressLayout.setVisibility(View.GONE);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitor_history_record);

		chatManager = ChatManager.getInstance();
		chatManager.addListener(listener);
		progressLayout = (ViewGroup) findViewById(R.id.history_record_progresslayout);

		backButton = (Button) findViewById(R.id.history_record_back_btn);
		backButton.setOnClickListener(new RecordBackClickListener(this));
		messageText = (TextView) findViewById(R.id.history_record_chat_msg);
		dateText = (TextView) findViewById(R.id.history_record_chat_date);
		chatWithText = (TextView) findViewById(R.id.history_record_chatwith);
		titleText = (TextView) findViewById(R.id.visitor_history_title_txt);

		operateReceiver = new RecordBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter(
				"com.elvavia.livechat.visitors_main.operateId");
		// Must stay paired with unregisterReceiver in onDestroy; registering again without
		// unregistering would leak the receiver.
		registerReceiver(operateReceiver, intentFilter);

	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(operateReceiver);
		chatManager.removeListener(listener);
	}

	/**
	 * Back switches to tab 2 without calling super, so this activity is kept. Failures to reach
	 * VisitorsMainActivity are ignored.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				VisitorsMainActivity.getInstance().switchTab(2);
			} catch (Exception e) {
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected void onResume() {
		super.onResume();
		// The progress layout is shown before the lookup; on a cache hit showRecord hides it again
		// straight away.
		progressLayout.setVisibility(View.VISIBLE);
		ChatRecord chatRecord = (ChatRecord) recordCache.get(globalBean.historyRecordId);
		if (chatRecord != null) {
			showRecord(chatRecord);
		} else {
			chatManager.sendTagChange(globalBean.historyRecordId, globalBean.historyRecordType,
					new ValueHolder());
		}
	}
}
