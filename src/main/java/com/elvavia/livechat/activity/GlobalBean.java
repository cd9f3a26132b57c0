/*
 * Application-wide state shared by the screens, reached by casting the application context or
 * through getInstance, which is set in onCreate. It holds the session, wrap-up and visitor lists
 * and the ids of the current chat and visitor. It also keeps per-chat drafts of wrap-up field
 * values keyed by chat id text, and a map of alert settings built by applySoundSettings. onCreate
 * reads the saved status from the "live_chat_share" preferences and sets up the shared
 * ImageLoader. resetState drops the per-login data.
 */
package com.elvavia.livechat.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.CheckBoxItem;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.AppSettings;
import com.elvavia.livechat.model.ChatSession;
import com.elvavia.livechat.model.InstallCodeRequest;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.widgets.custom.CustomCheckBoxList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GlobalBean extends Application {
	/**
	 * Null until the Application's onCreate has run.
	 */
	private static GlobalBean instance;

	public static GlobalBean getInstance() {
		return instance;
	}

	/**
	 * These are raw lists. The find methods read chatSessions and wrapupChats as ChatSession and
	 * visitorSummaries as VisitorSummary, so any other element type throws ClassCastException
	 * there.
	 */
	public List chatSessions = new ArrayList();
	public List wrapupChats = new ArrayList();
	public List chats = new ArrayList();
	public ArrayList visitors = new ArrayList();
	public List visitorSummaries = new ArrayList();

	/**
	 * Keys are the strings written by applySoundSettings. Values are the Boolean settings, which
	 * may be null when the AppSettings field is unset.
	 */
	public Map soundSettings = new HashMap();
	
	public Vector siteList = new Vector();

	public ChatManager chatManager;

	/**
	 * Loaded from the "status" preference, 0 when absent; 0 and 1 are the ids of the online and
	 * away status items.
	 */
	public int status;

	/**
	 * Read from the "LastOnlineId" preference, 1800 when absent.
	 */
	public int lastOnlineId;

	public String version = "7.0";

	public InstallCodeRequest registration;

	public List statusItems = new ArrayList();

	public int chatMode = 0;

	/**
	 * Read and written only through isLoggedIn() and setLoggedIn(); resetState clears the separate
	 * loggedIn field but not this one.
	 */
	private boolean isLoggedIn = false;

	/**
	 * Returned by getServerUrl(), not by the public serverUrl field.
	 */
	private String baseUrl = "";

	public boolean isInBackground = false;
	public boolean isActive = false;

	public boolean isInForeground = false;

	public long currentChatId;

	public long currentVisitorId;

	public boolean loggedIn = false;

	public boolean needsVisitorSync = true;

	public int mainTab = 0;
	public int chatMainTab = 0;
	public long historyRecordId = 0;

	public int historyRecordType = 0;

	public Bitmap logo = null;

	private VisitorSummary currentVisitor;
	
	public int selectedIndex = 0;
	
	public String serverUrl = "";

	public CustomCheckBoxList checkBoxList;

	public int siteId;

	// Sign-in of the other version (SSO / JWT): server kind, token and chat servers of the site.
	public boolean isXVersion;
	public boolean isX2;
	public boolean isChatServer9OrLater;
	public boolean inTheStatusOfRefreshAfterFromBackGround;
	public String mainServerUrl;
	public String standByServerUrl;
	public String uuid;
	public String apiPath;
	private String token;

	public final String getToken() {
		return token;
	}

	public final void setToken(final String token) {
		this.token = token;
	}

	public final void setAPIPath(final String apiPath) {
		this.apiPath = apiPath;
	}

	private boolean notifyEnabled = true;

	// Chat ids (VisitorSummary chatId) whose wrap-up was put off, and those whose wrap-up was
	// submitted; submittedChatIds is the same list as finishedChatIds.
	public List closedChatIds = new ArrayList();
	public List finishedChatIds = new ArrayList();
	public List submittedChatIds = finishedChatIds;

	// Where the wrap-up screen was entered from (AppConstants.STATE_*).
	public int wrapUpState = 0;

	// Key (chat id as text) of the wrap-up whose check-box list is being edited.
	public String checkBoxChatId;

	// Set on a wrap-up row so the chat screen goes on to the wrap-up page once.
	private boolean autoWrapup = false;

	// Set when the chat keyboard tab is used, so the canned-message search is cleared on return.
	private boolean needClearCannedSearch = false;

	// Chat-list refreshes are skipped while this is set; nothing sets it.
	public boolean updatesPaused = false;

	/**
	 * Maps chat id text to a Vector of draft field values. getUnfinishedWrapupFields returns this
	 * map itself, so a caller's changes show up here.
	 */
	private HashMap unfinishedWrapupFields = new HashMap();
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		SharedPreferences pre = getSharedPreferences("live_chat_share", Context.MODE_PRIVATE);

		// Index 0 is online and index 1 is away, matching the ids passed in.
		statusItems.add(new CheckBoxItem(0, R.string.login_status_online, R.color.online));
		statusItems.add(new CheckBoxItem(1, R.string.login_status_away, R.color.away));

		lastOnlineId = pre.getInt("LastOnlineId", 1800);
		status = pre.getInt("status", 0);
		chatManager = ChatManager.getInstance();

		Context context = getApplicationContext();

		// Create global configuration and initialize ImageLoader with this
		// configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// The configuration built above runs loads at priority NORM_PRIORITY - 2, which is 5 - 2 =
		// 3. It takes the newest request first (LIFO), names disk cache files by MD5 and keeps one
		// size of each image in memory. ImageLoader must be initialised this way before any image
		// is displayed.
		ImageLoader.getInstance().init(config);
	}

	public final void applySoundSettings(final AppSettings appSettings) {
		// A null argument leaves the map unchanged.
		if (appSettings != null) {
			// Readers must use these keys exactly as spelled here, including
			// sound_transffering_chat and notificaiton_chat_in_queue.
			this.soundSettings.put("sound_new_visitor", appSettings.newVisitorSound);
			this.soundSettings.put("sound_incoming_chat", appSettings.incomingChatSound);
			this.soundSettings.put("sound_chat_in_queue", appSettings.chatInQueueSound);
			this.soundSettings.put("sound_new_response", appSettings.newResponseSound);
			this.soundSettings.put("sound_transffering_chat", appSettings.transferringChatSound);
			this.soundSettings.put("sound_chat_end", appSettings.chatEndSound);

			this.soundSettings.put("notification_new_visitor", appSettings.newVisitorNotification);
			this.soundSettings.put("notification_incoming_chat", appSettings.incomingChatNotification);
			this.soundSettings.put("notificaiton_chat_in_queue", appSettings.chatInQueueNotification);
			this.soundSettings.put("notification_new_response", appSettings.newResponseNotification);
			this.soundSettings.put("notification_transffering_chat", appSettings.transferringChatNotification);
			this.soundSettings.put("notification_chat_end", appSettings.chatEndNotification);
			
			SharedPreferences pre = this.getSharedPreferences("live_chat_share",
					Context.MODE_PRIVATE);

			// Shake settings come from the device preferences, not from AppSettings. Each defaults
			// to true except shake_chat_in_queue, which defaults to false.
			this.soundSettings.put("shake_new_visitor", pre.getBoolean("shake_new_visitor", true));
			this.soundSettings.put("shake_incoming_chat", pre.getBoolean("shake_incoming_chat", true));
			this.soundSettings.put("shake_chat_in_queue", pre.getBoolean("shake_chat_in_queue", false));
			this.soundSettings.put("shake_new_response", pre.getBoolean("shake_new_response", true));
			this.soundSettings.put("shake_transffering_chat", pre.getBoolean("shake_transffering_chat", true));
			this.soundSettings.put("shake_chat_end", pre.getBoolean("shake_chat_end", true));
		}
	}

	/**
	 * Clears the per-login state; chats, closedChatIds, finishedChatIds, soundSettings, the token,
	 * isLoggedIn and currentVisitor are left as they are.
	 */
	public final void resetState() {
		// chatSessions and visitorSummaries get new lists, so a caller still holding an old list
		// keeps its items. The lists below are cleared in place, so every holder sees them empty.
		this.chatSessions = new ArrayList();
		this.visitorSummaries = new ArrayList();
		
		this.unfinishedWrapupFields.clear();
		
		this.wrapupChats.clear();
		this.visitors.clear();
		this.siteList.clear();
		
		this.registration = null;
		this.mainTab = 0;
		this.chatMainTab = 0;
		
		// -1 marks no current chat or visitor.
		this.currentChatId = -1;
        this.currentVisitorId = -1;
		this.siteId = 0;
		this.loggedIn = false;
		this.needsVisitorSync = true;
		
		this.isInForeground = false;
		this.isActive = false;
		this.isInBackground = false;
	}

	public final ChatSession findChatSession(final long chatId) {
		Iterator iterator = this.chatSessions.iterator();

		ChatSession chatSession;

		// Linear scan that returns the first session whose id matches, or null when none does or
		// the list is empty. Example: ids [5, 7] with chatId 7 return the second item; chatId 9
		// returns null.
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			chatSession = (ChatSession) iterator.next();
		} while (chatSession.getId() != chatId);

		return chatSession;
	}

	public final ChatSession findWrapupChat(final long chatId) {
		Iterator iterator = this.wrapupChats.iterator();

		ChatSession chatSession;

		// Same first-match scan, over wrapupChats.
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			chatSession = (ChatSession) iterator.next();
		} while (chatSession.getId() != chatId);

		return chatSession;
	}

	/**
	 * Same scan over visitorSummaries with elements cast to VisitorSummary, compared by id.
	 */
	public final VisitorSummary findVisitor(final long visitorId) {
		Iterator iterator = this.visitorSummaries.iterator();

		VisitorSummary visitor;

		do {
			if (!iterator.hasNext()) {
				return null;
			}

			visitor = (VisitorSummary) iterator.next();
		} while (visitor.visitorId != visitorId);

		return visitor;
	}

	public final HashMap getUnfinishedWrapupFields() {
		return unfinishedWrapupFields;
	}

	public final void setFieldValues(final String chatId, final Vector fieldValues) {
		this.unfinishedWrapupFields.put(chatId, fieldValues);
	}

	public final Vector getFieldValues(final String chatId) {
		// A missing key gives a fresh empty Vector that is not stored, so items added to it are
		// lost unless passed to setFieldValues. A key mapped to null returns null.
		return this.unfinishedWrapupFields.containsKey(chatId) ? (Vector) this.unfinishedWrapupFields.get(chatId) : new Vector();
	}

	public final void removeUnfinishedWrapupField(final String chatId) {
		if (this.unfinishedWrapupFields.containsKey(chatId)) {
			this.unfinishedWrapupFields.remove(chatId);
		}
	}

	public final VisitorSummary getCurrentVisitor() {
		return this.currentVisitor;
	}

	public final void setCurrentVisitor(final VisitorSummary visitor) {
		this.currentVisitor = visitor;
	}

	public final boolean isNotifyEnabled() {
		return this.notifyEnabled;
	}

	public final void setNotifyEnabled(final boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}

	public final String getServerUrl() {
		// Returns baseUrl as set by setBaseUrl.
		return this.baseUrl;
	}

	public final void setBaseUrl(final String baseUrl) {
		this.baseUrl = baseUrl.replace("http://", "https://");
	}

	public final boolean isAutoWrapup() {
		return autoWrapup;
	}

	public final void setAutoWrapup(final boolean autoWrapup) {
		this.autoWrapup = autoWrapup;
	}

	public final boolean needClearCannedSearch() {
		return needClearCannedSearch;
	}

	public final void setNeedClearCannedSearch(final boolean needClearCannedSearch) {
		this.needClearCannedSearch = needClearCannedSearch;
	}

	public final boolean isLoggedIn() {
		return this.isLoggedIn;
	}

	public final void setLoggedIn(final boolean isLoggedIn) {
		this.isLoggedIn = isLoggedIn;
	}
}
