/*
 * Shows one chat, live or wrap-up, with its message list, draft text and operation menu, and keeps
 * it in step with broadcasts and the ChatManager listener. onCreate wires the views to listener
 * classes and registers five broadcast receivers, which onDestroy unregisters. onResume adds the
 * data listener and calls updateChatUI, which picks the chat from globalBean by chatMode and
 * currentChatId and loads its messages into items; onPause removes the listener again. The static
 * helpers take the activity and move ended chats between globalBean's chatSessions, wrapupChats
 * and closedChatIds and the DataCache wrap-up store, then broadcast the chats updateUI action so
 * the chat list redraws.
 */
package com.elvavia.livechat.activity.chats;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.adapter.ChatRecordAdapter;
import com.elvavia.livechat.adapter.items.ChatMessage;
import com.elvavia.livechat.constants.AppConstants;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.data.DataCache;
import com.elvavia.livechat.model.AppSettings;
import com.elvavia.livechat.model.ChatRecord;
import com.elvavia.livechat.model.ChatSession;
import com.elvavia.livechat.model.Job;
import com.elvavia.livechat.model.NameValue;
import com.elvavia.livechat.model.Member;
import com.elvavia.livechat.model.VisitorInfo;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.util.DateUtils;
import com.elvavia.livechat.util.Delimiter;
import com.elvavia.livechat.util.Logger;
import com.elvavia.livechat.widgets.ChatOperateDialog;
import com.elvavia.livechat.widgets.LoginDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class ChatUIActivity extends BaseActivity {
	static final String TAG = ChatUIActivity.class.getSimpleName();

	/**
	 * Added in onResume and removed in onPause, so ChatManager callbacks reach this activity only
	 * while it is in the foreground.
	 */
	private ChatUICallback dataListener = new ChatUICallback(this);
	/**
	 * Backing list of chatInfoAdapter; updateChatUI clears it and refills it with the current
	 * chat's own ChatMessage objects, not copies.
	 */
	List<ChatMessage> items = new ArrayList<ChatMessage>();
	ChatManager dataManager;
	VisitorInfo visitor;
	ChatRecord chatInfo;

	private Button backButton;
	String cannedWebsite = "";
	private ListView contentList;
	ChatRecordAdapter chatInfoAdapter;
	EditText textMessage;
	private Button sendButton;
	private Button cannedMsgButton, cannedWebsiteButton, transferButton,
			moreOperateButton;
	private CannedMessageReceiver cannedMsgReceiver;
	private CannedWebsiteReceiver cannedWebsiteReceiver;
	private ChatListUpdateReceiver updateUIReceiver;
	private ChatUIUpdateReceiver updateChatIdReceiver;
	private ChatUIAutoWrapupReceiver autoWrapupReceiver;

	TextView chatNameText;
	/**
	 * Set in onResume and cleared in onPause; goToWrapup checks it, so the switch to the wrap-up
	 * tab only happens while this activity is resumed.
	 */
	boolean isResumed = false;
	/**
	 * Created with the activity, so it is bound to the looper of the thread that constructs the
	 * activity; updateChatUI posts its delayed refresh here.
	 */
	Handler handler = new Handler();
	View topToolbar;
	ChatOperateDialog popupMenu;
	View menuLayout;
	private View contentLayout;
	Button addButton;

	LoginDialog transcriptDialog;
	/**
	 * Assigned by updateChatUI; after that call it is never null, because a chat that cannot be
	 * found is replaced with an empty ChatSession.
	 */
	ChatSession currentChat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_ui);

		// Shared ChatManager instance; its settings decide below whether the transfer button is
		// shown.
		dataManager = ChatManager.getInstance();

		textMessage = (EditText) findViewById(R.id.chatinfo_send_txt);
		textMessage.setOnClickListener(new ChatUIClickListener(this));

		textMessage.setOnEditorActionListener(new ChatUIEditorActionListener(
				this));
		textMessage.addTextChangedListener(new ChatUITextWatcher(this));
		chatNameText = (TextView) findViewById(R.id.chat_chat_name_txt);

		menuLayout = findViewById(R.id.chat_menu_layout);
		contentLayout = findViewById(R.id.chat_content_layout);
		contentLayout.setOnClickListener(new ChatUIRefreshClickListener(this));

		topToolbar = findViewById(R.id.chat_top_toolbar);

		contentList = (ListView) findViewById(R.id.chat_content_list);
		chatInfoAdapter = new ChatRecordAdapter(this, items);
		contentList.setAdapter(chatInfoAdapter);
		contentList.setOnItemClickListener(new ChatUIItemClickListener(this));

		backButton = (Button) findViewById(R.id.chat_back_btn);
		backButton.setOnClickListener(new ChatUIEndClickListener(this));

		sendButton = (Button) findViewById(R.id.chatinfo_send_btn);
		sendButton.setOnClickListener(new ChatUISendMessageClickListener(this));

		addButton = (Button) findViewById(R.id.chatinfo_add_btn);
		addButton.setOnClickListener(new ChatUIToggleClickListener(this));

		cannedMsgButton = (Button) findViewById(R.id.menu_item_canned_msg);
		cannedMsgButton
				.setOnClickListener(new ChatUIKeyboardTabClickListener(this));

		cannedWebsiteButton = (Button) findViewById(R.id.menu_item_canned_website);
		cannedWebsiteButton.setOnClickListener(new ChatUICannedWebsiteClickListener(
				this));

		transferButton = (Button) findViewById(R.id.menu_item_transfer);
		transferButton.setOnClickListener(new ChatUITransferClickListener(this));

		// bit 0x40000 of the session permissions allows chat transfer
		boolean hasTransferPemission = (dataManager.getSettings().flags & 0x40000) == 0x40000;
		if (!hasTransferPemission) {
			transferButton.setVisibility(View.GONE);
		}

		moreOperateButton = (Button) findViewById(R.id.chat_more_operate_btn);
		moreOperateButton.setOnClickListener(new ChatUIMenuClickListener(this));
		cannedMsgReceiver = new CannedMessageReceiver(this);
		IntentFilter filter = new IntentFilter(
				"com.elvavia.livechat.chats_main.cannedMsg");
		// The receivers are registered here rather than in onResume, so they keep receiving while
		// the activity is paused, until onDestroy unregisters them.
		registerReceiver(cannedMsgReceiver, filter);

		cannedWebsiteReceiver = new CannedWebsiteReceiver(this);
		IntentFilter cwfilter = new IntentFilter(
				"com.elvavia.livechat.chats_main.cannedWebsite");
		registerReceiver(cannedWebsiteReceiver, cwfilter);

		updateUIReceiver = new ChatListUpdateReceiver(this);
		IntentFilter nfilter = new IntentFilter(
				"com.elvavia.livechat.chatting.updateUI");
		registerReceiver(updateUIReceiver, nfilter);

		updateChatIdReceiver = new ChatUIUpdateReceiver(this);
		IntentFilter ufilter = new IntentFilter(
				"com.elvavia.livechat.chatting.update_chatid");
		registerReceiver(updateChatIdReceiver, ufilter);

		autoWrapupReceiver = new ChatUIAutoWrapupReceiver(this);
		IntentFilter autoFilter = new IntentFilter(
				"com.elvavia.livechat.chats.autowrapup");
		registerReceiver(autoWrapupReceiver, autoFilter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These five calls must stay paired with the five registrations in onCreate; unregistering
		// a receiver that was never registered throws IllegalArgumentException.
		unregisterReceiver(cannedMsgReceiver);
		unregisterReceiver(updateUIReceiver);
		unregisterReceiver(cannedWebsiteReceiver);
		unregisterReceiver(updateChatIdReceiver);
		unregisterReceiver(autoWrapupReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back switches the host to tab 0 and returns false without calling super, so this path
		// does not hand the key to the default back handling; any exception from the host lookup
		// is swallowed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				ChatsMainActivity.getInstance().setChatMainTab(0);
			} catch (Exception e) {

			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Looks up the visitor by globalBean.currentChatId and returns s unchanged if there is none.
	 * Null visitor fields become empty text, then prechat custom fields and custom variables are
	 * filled by name, and leftover {!Prechat.x} and {!CustomVariable.x} tokens are removed; other
	 * unknown tokens stay. The lazy .+? stops at the first closing brace, so with name Ann and no
	 * Size field, "Hi {!Visitor.Name}, {!Prechat.Size}" becomes "Hi Ann, ". A null operator name
	 * or field value makes String.replace throw, which lands in the catch and keeps only the
	 * replacements already done.
	 */
	String replacePlaceholders(String s) {

		VisitorInfo visitor = DataCache.getInstance().getVisitorInfo(
				globalBean.currentChatId);
		if (visitor != null) {
			try {
				s = s.replace("{!Visitor.Name}", (visitor.name == null ? ""
						: visitor.name));
				s = s.replace("{!Visitor.Email}", (visitor.email == null ? ""
						: visitor.email));
				s = s.replace("{!Visitor.IP}", (visitor.ip == null ? ""
						: visitor.ip));
				s = s.replace("{!Visitor.Country/Region}",
						(visitor.country == null ? "" : visitor.country));
				s = s.replace("{!Visitor.State/Province}",
						(visitor.region == null ? "" : visitor.region));
				s = s.replace("{!Visitor.City}",
						(visitor.city == null ? ""
								: visitor.city));
				s = s.replace("{!Operator.Name}", DataCache.getInstance()
						.getSettings().operatorName);
				s = s.replace("{!Operator.Email}", DataCache.getInstance()
						.getSettings().operatorEmail);

				s = s.replace("{!Prechat.Company}",
						(visitor.company == null ? "" : visitor.company));
				s = s.replace("{!Prechat.Phone}",
						(visitor.phone == null ? "" : visitor.phone));
				s = s.replace("{!Prechat.ProductService}",
						(visitor.remark == null ? "" : visitor.remark));

				// Each Member in customFields fills {!Prechat.name}; a field value of null throws
				// here.
				Enumeration<Member> en = visitor.customFields.elements();
				while (en.hasMoreElements()) {
					Member pf = en.nextElement();
					s = s.replace(String.format("{!Prechat.%s}", pf.name),
							pf.value);
				}

				// extraFields fill {!CustomVariable.name} tokens in the same way.
				Enumeration<NameValue> enCustom = visitor.extraFields
						.elements();
				while (enCustom.hasMoreElements()) {
					NameValue nv = enCustom.nextElement();
					s = s.replace(
							String.format("{!CustomVariable.%s}", nv.name),
							nv.value);
				}
				// remove remaining placeholders.
				s = s.replaceAll("[{]!Prechat[.].+?[}]|[{]!CustomVariable[.].+?[}]",
						"");

			} catch (Exception e) {
				// The exception message is shown as a toast, and s is still returned with whatever
				// was replaced before the failure.
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		return s;
	}

	/**
	 * Stores session in globalBean.wrapUpState and switches the host to tab 6; when not resumed,
	 * neither the state nor the tab changes.
	 */
	void goToWrapup(int session) {
		if (isResumed) {
			Logger.debug(TAG, "go to Wrapup Activity:");
			globalBean.wrapUpState = session;
			ChatsMainActivity.getInstance().setChatMainTab(6);
		}
	}

	/**
	 * Removes the first unfinished wrap-up job whose visitor.currentChatId equals chatId, both from the
	 * cached vector and through removeWrapup. The loop stops after one match, so duplicates
	 * remain. chatId is narrowed to int for removeWrapup.
	 */
	private static void removeWrapupChat(long chatId) {
		Vector<? extends Job> unfinishedWrapups = DataCache.getInstance()
				.getUnfinishedWrapups();
		Job unfinished;
		for (int i = 0; i < unfinishedWrapups.size(); i++) {
			unfinished = unfinishedWrapups.get(i);
			if (unfinished.visitor.currentChatId == chatId) {
				unfinishedWrapups.remove(i);
				DataCache.getInstance().removeWrapup((int) chatId);
				break;
			}
		}
	}

	/**
	 * Acts only in chat mode 1 with the auto wrap-up flag set. The flag is cleared right after
	 * calling goToWrapup, even when goToWrapup does nothing because the activity is not resumed.
	 */
	static void autoGoToWrapup(ChatUIActivity activity) {
		if (activity.globalBean.chatMode == 1
				&& activity.globalBean.isAutoWrapup()) {
			Logger.debug(TAG, "auto GoTo WrapupActivity:");
			activity.goToWrapup(AppConstants.AUTO_WRAPUP_INDEX);
			activity.globalBean.setAutoWrapup(false);
		} else {
			Logger.debug(TAG, "donot need auto GoTo WrapupActivity:");
		}
	}

	// false when the summary's chat is one of the closed chats
	static boolean isNotClosed(ChatUIActivity activity,
			VisitorSummary summary) {
		List closedChatIds = activity.globalBean.closedChatIds;
		if (closedChatIds.size() != 0) {
			for (int i = 0; i < closedChatIds.size(); i++) {
				// Entries are cast to Integer, so closedChatIds must hold only Integer ids; an
				// empty list returns true without scanning.
				if (((Integer) closedChatIds.get(i)).intValue() == summary.chatId) {
					return false;
				}
			}
			return true;
		}
		return true;
	}

	// copies the ended chat and its messages into the wrap-up lists
	static void copyToWrapup(ChatUIActivity activity, VisitorSummary summary) {
		Logger.debug(TAG,
				"The current chat is end, we should copy the data to wrap-up list: vid="
						+ summary.visitorId);
		// The Job is stored twice, in the unfinished wrap-up vector and through putWrapup, which
		// is why removeWrapupChat clears both stores.
		Job job = new Job();
		job.updateVisitor(summary);
		job.updateSummary(summary);
		DataCache.getInstance().getUnfinishedWrapups().add(job);
		DataCache.getInstance().putWrapup(job);
		ChatSession wrapupChat = new ChatSession(summary.chatId, summary.name, 0);
		// The messages are copied field by field, so later edits to the live chat do not change
		// the wrap-up copy. Its last message ends up as the content of the final message, and
		// stays unset if there are no messages.
		// the ended chat named in the broadcast, which need not be the chat on screen
		ChatSession endedChat = activity.globalBean.findChatSession(summary.visitorId);
		// A visitor with no live session gives an empty list, so the wrap-up chat is still added,
		// only without messages.
		List messages = endedChat != null ? endedChat.getItems() : new ArrayList();
		for (int i = 0; i < messages.size(); i++) {
			ChatMessage message = (ChatMessage) messages.get(i);
			ChatMessage copy = new ChatMessage();
			copy.setName(message.getName());
			copy.setType(message.getType());
			copy.setTime(message.getTime());
			copy.setBody(message.getBody());
			copy.setNote(message.getNote());
			wrapupChat.getItems().add(copy);
			wrapupChat.setLastMessage(message.getBody());
		}
		// No check for an existing entry, so copying the same summary twice adds two wrap-up chats
		// with the same id.
		activity.globalBean.wrapupChats.add(wrapupChat);
		Logger.debug(TAG, "Add the chats into the gb.uWrapupchatList:"
				+ activity.globalBean.wrapupChats.size() + "; chatID="
				+ wrapupChat.getId());
	}

	/**
	 * Mode 1 shows a wrap-up chat; any other mode shows a live chat. A chat that is not there
	 * returns to tab 0.
	 */
	final void updateChatUI() {
		if (globalBean.chatMode == 1) {
			currentChat = globalBean.findWrapupChat(globalBean.currentChatId);

			// The cached Job is fetched by the chat id narrowed to int; the current visitor is
			// only updated when such a job exists.
			Job job = DataCache.getInstance().getWrapup(
					(int) globalBean.currentChatId);
			if (job != null) {
				globalBean.setCurrentVisitor(job.visitorSummary);
				globalBean.currentVisitorId = job.visitorSummary.visitorId;
			}
			Logger.debug(TAG, "updateChatUI: WRAP=" + (currentChat == null ? -1 : currentChat.getId()));
		} else {
			// In live mode the current visitor is always replaced, and set to null when
			// findVisitor finds nothing.
			currentChat = globalBean.findChatSession(globalBean.currentChatId);
			VisitorSummary vs = globalBean
					.findVisitor(globalBean.currentVisitorId);
			globalBean.setCurrentVisitor(vs);
			Logger.debug(TAG, "updateChatUI: vid=" + (vs == null ? -1 : vs.visitorId));
		}
		if (currentChat != null) {
			// The saved draft is restored with the cursor at its end; getDraftText must not return
			// null, or length() throws.
			textMessage.setText(currentChat.getDraftText());
			textMessage.setSelection(currentChat.getDraftText().length());
			chatNameText.setText(currentChat.getTitle());

			// items is refilled with the chat's messages and a new adapter is set on the list,
			// rather than notifying the old one.
			items.clear();
			for (ChatMessage item : (List<ChatMessage>) currentChat.getItems()) {
				items.add(item);
			}
			chatInfoAdapter = new ChatRecordAdapter(this, items);
			contentList.setAdapter(chatInfoAdapter);

			// The unread count is reset before the updateUI broadcast, so the receiver
			// ChatsActivity registers for this action sees the cleared count.
			currentChat.resetUnreadCount();

			Intent intent = new Intent("com.elvavia.livechat.chats.updateUI");
			intent.putExtra("update", true);
			sendBroadcast(intent);
			// The auto wrap-up check is posted 500 ms later through the activity handler.
			handler.postDelayed(new ChatUIRefreshRunnable(this), 500);
		} else {
			// A missing chat shows a toast and returns the host to tab 0.
			Toast.makeText(this, R.string.chat_not_exist, Toast.LENGTH_LONG).show();

			ChatsMainActivity.getInstance().setChatMainTab(
					0);
			currentChat = new ChatSession();
		}
	}

	// drops closed chats that are finished or no longer active from the wrap-up data
	static void clearClosedWrapups(ChatUIActivity activity) {
		// For each closed id, a chat not in finishedChatIds that still has a priority 1 session is
		// kept; every other id is purged from wrapupChats, both wrap-up stores, the unfinished
		// wrap-up fields and closedChatIds. Example: closed [5, 7], finished [7], live session 5:
		// id 5 is skipped, id 7 is purged, and closedChatIds ends as [5].
		for (int i = 0; i < activity.globalBean.closedChatIds.size(); i++) {
			Integer chatId = (Integer) activity.globalBean.closedChatIds.get(i);
			boolean finished = false;
			for (int j = 0; j < activity.globalBean.finishedChatIds.size(); j++) {
				if (((Integer) activity.globalBean.finishedChatIds.get(j))
						.intValue() == chatId.intValue()) {
					finished = true;
					break;
				}
			}
			if (!finished) {
				boolean stillActive = false;
				List chatSessions = activity.globalBean.chatSessions;
				// Priority 1 marks a live chat entry, the same test ChatsActivity uses to list
				// chat rows.
				for (int k = chatSessions.size() - 1; k >= 0; k--) {
					ChatSession chatSession = (ChatSession) chatSessions.get(k);
					if (chatSession.getPriority() == 1
							&& chatSession.getId() == chatId.intValue()) {
						stillActive = true;
						break;
					}
				}
				if (stillActive) {
					continue;
				}
			}
			long id = chatId.intValue();
			for (int k = 0; k < activity.globalBean.wrapupChats.size(); k++) {
				if (((ChatSession) activity.globalBean.wrapupChats.get(k))
						.getId() == id) {
					// k is stepped back after a removal, so adjacent matches are all removed.
					activity.globalBean.wrapupChats.remove(k--);
					Logger.debug(TAG, "remove Chat From GB: " + id);
				}
			}
			removeWrapupChat((long) chatId.intValue());
			// The unfinished wrap-up fields are keyed by the id in decimal text, such as "7".
			String idText = Integer.toString(chatId.intValue());
			Logger.debug(TAG, "Remove the UnfinishedWrapupField: " + idText
					+ "; " + activity.globalBean.getUnfinishedWrapupFields().size());
			activity.globalBean.removeUnfinishedWrapupField(idText);
			Logger.debug(TAG, "Remove the UnfinishedWrapupField2: " + idText
					+ "; " + activity.globalBean.getUnfinishedWrapupFields().size());
			// i is stepped back after the removal, so the id that shifts into slot i is not skipped.
			activity.globalBean.closedChatIds.remove(i--);
		}
		// The broadcast is sent even when no id was purged.
		Intent intent = new Intent("com.elvavia.livechat.chats.updateUI");
		intent.putExtra("update", true);
		activity.sendBroadcast(intent);
	}

	static void hideMenu(ChatUIActivity activity) {
		activity.menuLayout.setVisibility(View.GONE);
		activity.addButton.setBackgroundResource(R.drawable.menu_show_bg);
	}

	static void showMenu(ChatUIActivity activity) {
		activity.menuLayout.setVisibility(View.VISIBLE);
		activity.addButton.setBackgroundResource(R.drawable.menu_dismiss_bg);
	}

	static void createPopupMenu(ChatUIActivity activity) {
		// The dialog is built on the parent activity and placed at the top right, 5 pixels from
		// the edge and just below the toolbar; if the toolbar has not been laid out yet, getHeight
		// returns 0 and the dialog sits at the top.
		activity.popupMenu = new ChatOperateDialog(activity.getParent());
		Window window = activity.popupMenu.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		params.y = activity.topToolbar.getHeight();
		params.x = 5;
		window.setAttributes(params);
		activity.popupMenu.setCanceledOnTouchOutside(true);
		activity.popupMenu.setEndChatListener(new ChatUIEndChatClickListener(
				activity));
		activity.popupMenu.setVisitorInfoListener(new ChatUIVisitorsClickListener(
				activity));
		activity.popupMenu.setSendEmailListener(new SendTranscriptClickListener(
				activity));
		activity.popupMenu.setAttachTicketListener(new ChatUIDismissTabClickListener(
				activity));
		activity.popupMenu.setWrapUpListener(new ChatUIWrapUpClickListener(
				activity));
	}

	// builds the HTML summary of the current chat record
	static String transcriptHtml(ChatUIActivity activity) {
		// Separators become newlines, the text is HTML-encoded, and only then are newlines turned
		// into br tags, so those tags are not escaped. chatInfo and its visitorDetail must be set,
		// or this throws.
		String infoText = TextUtils.htmlEncode(
				activity.chatInfo.visitorDetail.transcript.replace(Delimiter.SEPARATOR, "\n")).replace(
				"\n", "<br/>");
		AppSettings session = activity.dataManager.getSettings();
		String html = "<br/><b><font color='#329fd9'>Chat Info</font></b>"
				+ "<br/>" + infoText + "<br/>";
		html = html + "<b>Id:</b>" + htmlText(activity.chatInfo.id) + "<br/>";
		html = html + "<b>Name:</b>" + htmlText(activity.chatInfo.visitorDetail.name) + "<br/>";
		html = html + "<b>Email:</b>" + htmlText(activity.chatInfo.visitorDetail.email) + "<br/>";
		html = html + "<b>Department:</b>" + htmlText(activity.chatInfo.status)
				+ "<br/>";
		html = html + "<b>Operators:</b>" + htmlText(activity.chatInfo.operatorNames)
				+ "<br/>";
		html = html + "<b>Start Time:</b>"
				+ htmlText(DateUtils.formatWithTimezone(activity.chatInfo.date, session.dateFormat, session.timeZone))
				+ "<br/>";
		// endTime is taken as milliseconds for Date; both times are formatted with the session's
		// date format and time zone.
		html = html + "<b>End Time:</b>" + htmlText(DateUtils.formatWithTimezone(
				new Date(activity.chatInfo.endTime), session.dateFormat, session.timeZone)) + "<br/>";
		html = html + "<b>Product Service:</b>"
				+ htmlText(activity.chatInfo.visitorDetail.note) + "<br/>";
		html = html + "<b>Phone:</b>" + htmlText(activity.chatInfo.visitorDetail.phone)
				+ "<br/>";
		html = html + "<b>Company:</b>" + htmlText(activity.chatInfo.visitorDetail.company)
				+ "<br/>";
		html = html + "<b>Source:</b>" + htmlText(activity.chatInfo.visitorDetail.source)
				+ "<br/>";
		html = html + "<b>Auto Invitation:</b>"
				+ htmlText(activity.chatInfo.visitorDetail.medium) + "<br/>";
		html = html + "<b>Requesting Page:</b>"
				+ htmlText(activity.chatInfo.visitorDetail.website) + "<br/>";
		String customFields = "";
		// ticketIds are listed under Custom Fields and customFields under Custom Variables; an
		// empty vector leaves a single br after the heading.
		for (Member field : (Vector<Member>) activity.chatInfo.visitorDetail.ticketIds) {
			customFields = customFields + htmlText(field.name) + ": "
					+ htmlText(field.value) + "<br/>";
		}
		html = html + "<b>Custom Fields:</b>"
				+ (customFields.length() == 0 ? "<br/>" : customFields);
		String customVariables = "";
		for (NameValue variable : (Vector<NameValue>) activity.chatInfo.visitorDetail.customFields) {
			customVariables = customVariables + htmlText(variable.name) + ": "
					+ htmlText(variable.value) + "<br/>";
		}
		return html + "<b>Custom Variables:</b>"
				+ (customVariables.length() == 0 ? "<br/>" : customVariables);
	}

	/**
	 * String.valueOf turns null into the text "null", which is what a missing field shows in the
	 * summary.
	 */
	private static String htmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing isResumed first means a refresh still posted on the handler cannot switch to
		// the wrap-up tab after the pause.
		isResumed = false;
		dataManager.removeListener(dataListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isResumed is set and the listener added before updateChatUI, so the refresh it posts can
		// go to wrap-up and no data update is missed meanwhile.
		isResumed = true;
		dataManager.addListener(dataListener);
		updateChatUI();
	}

}
