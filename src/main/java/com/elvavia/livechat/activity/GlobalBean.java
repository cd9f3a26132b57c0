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

/**
 * Application subclass holding process-wide chat state; getInstance returns null until onCreate
 * runs.
 */
public class GlobalBean extends Application {
	private static GlobalBean instance;

	public static GlobalBean getInstance() {
		return instance;
	}

	public List onlineOperators = new ArrayList();
	public List awayOperators = new ArrayList();
	public List chats = new ArrayList();
	public ArrayList visitors = new ArrayList();
	public List operatorGroups = new ArrayList();

	public Map soundSettings = new HashMap();
	
	public Vector pendingItems = new Vector();

	public ChatManager serviceManager;

	public int status;

	public int lastOnlineId;

	/**
	 * Fixed version string kept in memory, not read from the package.
	 */
	public String version = "7.0";

	public InstallCodeRequest chatSession;

	public List statusItems = new ArrayList();

	public int counter = 0;

	private boolean isLoggedIn = false;

	private String baseUrl = "";

	public boolean isInBackground = false;
	public boolean isActive = false;

	public boolean isLeaving = false;

	public long currentChatId;

	public long currentSiteId;

	public boolean isEnded = false;

	public boolean isFirstRun = true;

	public int lastId = 0;
	public int lastCount = 0;
	public long lastTime = 0;

	public int lastStatus = 0;

	public Bitmap logo = null;

	private VisitorSummary currentOperator;
	
	public int selectedIndex = 0;
	
	public String serverUrl = "";

	public CustomCheckBoxList checkBoxList;

	public int unreadCount;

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

	private HashMap sessionData = new HashMap();
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getInstance works for anything called later in this method.
		instance = this;

		SharedPreferences pre = getSharedPreferences("live_chat_share", Context.MODE_PRIVATE);

		statusItems.add(new CheckBoxItem(0, R.string.login_status_online, R.color.online));
		statusItems.add(new CheckBoxItem(1, R.string.login_status_away, R.color.away));

		// Default 1800 when nothing is saved yet; status defaults to 0.
		lastOnlineId = pre.getInt("LastOnlineId", 1800);
		status = pre.getInt("status", 0);
		serviceManager = ChatManager.getInstance();

		Context context = getApplicationContext();

		// Create global configuration and initialize ImageLoader with this
		// configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * A null settings object leaves soundSettings untouched.
	 */
	public final void applySoundSettings(final AppSettings appSettings) {
		if (appSettings != null) {
			this.soundSettings.put("sound_new_visitor", appSettings.newVisitorSound);
			this.soundSettings.put("sound_incoming_chat", appSettings.incomingChatSound);
			this.soundSettings.put("sound_chat_in_queue", appSettings.chatInQueueSound);
			this.soundSettings.put("sound_new_response", appSettings.newResponseSound);
			this.soundSettings.put("sound_transffering_chat", appSettings.transferringChatSound);
			this.soundSettings.put("sound_chat_end", appSettings.chatEndSound);

			this.soundSettings.put("notification_new_visitor", appSettings.newVisitorNotification);
			this.soundSettings.put("notification_incoming_chat", appSettings.incomingChatNotification);
			// These map keys are spelled as written ("notificaiton", "transffering"); readers must
			// use the same spelling.
			this.soundSettings.put("notificaiton_chat_in_queue", appSettings.chatInQueueNotification);
			this.soundSettings.put("notification_new_response", appSettings.newResponseNotification);
			this.soundSettings.put("notification_transffering_chat", appSettings.transferringChatNotification);
			this.soundSettings.put("notification_chat_end", appSettings.chatEndNotification);
			
			SharedPreferences pre = this.getSharedPreferences("live_chat_share",
					Context.MODE_PRIVATE);

			// Shake flags come from local preferences, not the settings object; only chat in queue
			// defaults to off.
			this.soundSettings.put("shake_new_visitor", pre.getBoolean("shake_new_visitor", true));
			this.soundSettings.put("shake_incoming_chat", pre.getBoolean("shake_incoming_chat", true));
			this.soundSettings.put("shake_chat_in_queue", pre.getBoolean("shake_chat_in_queue", false));
			this.soundSettings.put("shake_new_response", pre.getBoolean("shake_new_response", true));
			this.soundSettings.put("shake_transffering_chat", pre.getBoolean("shake_transffering_chat", true));
			this.soundSettings.put("shake_chat_end", pre.getBoolean("shake_chat_end", true));
		}
	}

	/**
	 * The two lists replaced here get new instances, while the others are cleared in place, so
	 * references held elsewhere to the old lists keep their old contents.
	 */
	public final void resetState() {
		this.onlineOperators = new ArrayList();
		this.operatorGroups = new ArrayList();
		
		this.sessionData.clear();
		
		this.awayOperators.clear();
		this.visitors.clear();
		this.pendingItems.clear();
		
		this.chatSession = null;
		this.lastId = 0;
		this.lastCount = 0;
		
		// -1 marks no current chat or site.
		this.currentChatId = -1;
        this.currentSiteId = -1;
		this.unreadCount = 0;
		this.isEnded = false;
		this.isFirstRun = true;
		
		this.isLeaving = false;
		this.isActive = false;
		this.isInBackground = false;
	}

	/**
	 * Linear scan returning the first match or null; every element must be a ChatSession or the
	 * cast throws.
	 */
	public final ChatSession findOnlineOperatorById(final long operatorId) {
		Iterator iterator = this.onlineOperators.iterator();

		ChatSession visitorSummary;

		do {
			if (!iterator.hasNext()) {
				return null;
			}

			visitorSummary = (ChatSession) iterator.next();
		} while (visitorSummary.getId() != operatorId);

		return visitorSummary;
	}

	public final ChatSession findAwayOperatorById(final long operatorId) {
		Iterator iterator = this.awayOperators.iterator();

		ChatSession visitorSummary;

		do {
			if (!iterator.hasNext()) {
				return null;
			}

			visitorSummary = (ChatSession) iterator.next();
		} while (visitorSummary.getId() != operatorId);

		return visitorSummary;
	}

	/**
	 * Same scan over operatorGroups with elements cast to VisitorSummary, compared by id.
	 */
	public final VisitorSummary findOperatorGroupById(final long groupId) {
		Iterator iterator = this.operatorGroups.iterator();

		VisitorSummary operatorGroup;

		do {
			if (!iterator.hasNext()) {
				return null;
			}

			operatorGroup = (VisitorSummary) iterator.next();
		} while (operatorGroup.visitorId != groupId);

		return operatorGroup;
	}

	/**
	 * Returns the live map, not a copy, so callers can change it.
	 */
	public final HashMap getSessionData() {
		return sessionData;
	}

	public final void putSessionData(final String sessionId, final Vector items) {
		this.sessionData.put(sessionId, items);
	}

	/**
	 * An unknown id gets a fresh empty Vector that is not stored, so adding to it has no effect on
	 * the map.
	 */
	public final Vector getSessionVector(final String sessionId) {
		return this.sessionData.containsKey(sessionId) ? (Vector) this.sessionData.get(sessionId) : new Vector();
	}

	public final void removeSessionData(final String sessionId) {
		if (this.sessionData.containsKey(sessionId)) {
			this.sessionData.remove(sessionId);
		}
	}

	public final VisitorSummary getCurrentOperator() {
		return this.currentOperator;
	}

	public final void setCurrentOperator(final VisitorSummary operator) {
		this.currentOperator = operator;
	}

	public final boolean isNotifyEnabled() {
		return this.notifyEnabled;
	}

	public final void setNotifyEnabled(final boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}

	/**
	 * Returns the https-rewritten base URL set through setBaseUrl, not the serverUrl field.
	 */
	public final String getServerUrl() {
		return this.baseUrl;
	}

	public final void setBaseUrl(final String baseUrl) {
		String newUrl = baseUrl.replace("http://", "https://");	
		this.baseUrl = newUrl;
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
