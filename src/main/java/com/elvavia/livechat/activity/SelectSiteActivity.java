/*
 * Lists the sites in the application's siteList and reacts to login results for them. onCreate
 * builds one row per Site for SiteListAdapter, reads email and password from the launching intent,
 * and wires the back button and row clicks. The callback and dialog classes in this package read
 * and write its package-private fields directly, so those fields are shared state.
 * handleLoginResult opens the password change or blocked address screens with the stored email,
 * password and siteId.
 */
package com.elvavia.livechat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.SiteListAdapter;
import com.elvavia.livechat.adapter.items.SiteListItem;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.Site;
import com.elvavia.livechat.util.DateUtils;
import com.elvavia.livechat.widgets.AlertMessageDialog;
import com.elvavia.livechat.widgets.BackKeyBlockDialog;
import com.elvavia.livechat.widgets.LoginDialog;
import com.elvavia.livechat.widgets.LoginDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Screen that lists the sites returned at login and lets the user pick one. It listens to the
 * shared ChatManager from onResume until onPause.
 */
public class SelectSiteActivity extends Activity {
	GlobalBean app;
	String email;
	String password;
	String siteUrl;
	/**
	 * Read by openChangePassword, openIpBlocked and the confirm listener; as an int field it is 0
	 * until set.
	 */
	int siteId;
	ChatManager sessionManager;
	LoginDialog loadingDialog;
	AlertMessageDialog errorDialog;
	/**
	 * Assigned by ShowSiteDialogRunnable each time the confirm case arrives, then dismissed by
	 * either dialog button.
	 */
	BackKeyBlockDialog confirmDialog;
	Handler handler;
	/**
	 * Latest message text, written by the callback's onMessageEvent.
	 */
	String message;

	private Button backButton;
	private ListView siteList;
	private SiteListAdapter siteAdapter;
	private Vector sites;
	/**
	 * Filled by loadSites and handed to the adapter in onCreate.
	 */
	List items = new ArrayList();
	private SelectSiteCallback callback = new SelectSiteCallback(this);

	/**
	 * Turns each Site in the site list into a list row, with both dates formatted as
	 * MM/dd/yyyy. Call it before the adapter is built so the first draw shows all rows.
	 */
	private void loadSites() {
		// Unchecked cast of the raw vector; an empty siteList gives an empty screen.
		for (Site site : (Vector<Site>)sites) {
			SiteListItem item = new SiteListItem(site.siteId, site.url, DateUtils.format(site.endDate,  "MM/dd/yyyy"), DateUtils.format(site.startDate,  "MM/dd/yyyy"));
			items.add(item);
		}
	}

	// routes a failed login result to the matching screen or message
	static void handleLoginResult(SelectSiteActivity activity, LoginResult result) {
		// A null result is ignored and leaves the loading dialog as it is.
		if (result != null) {
			switch (result.status) {
			case enumOperatorIPBlock:
			case enumOperatorIPBlockAndShowVCode:
				// false marks an operator block and true an admin block; IPBlockedActivity
				// receives the value as isAdmin.
				activity.openIpBlocked(Boolean.valueOf(false));
				break;
			case enumAdminIPBlock:
			case enumAdminIPBlockandShowVCode:
				activity.openIpBlocked(Boolean.valueOf(true));
				break;
			case enumNormalError:
			case enumNormalErrorAndShowVCode:
			case enumVerificationCodeNotRightAndShowVCode:
			case enumVerificationCodeNotRight:
			case enumSitePurged:
			case enumOperatorExceed:
				// Only this group dismisses the loading dialog; the other branches open a new
				// screen over it.
				activity.loadingDialog.dismiss();
				// The result's token text is what the toast shows.
				Toast.makeText(activity, result.token, Toast.LENGTH_LONG).show();
				break;
			case enumOperatorPasswordExpired:
			case enumOperatorPasswordExpiredAndShowVcode:
				// true for the expired statuses and false for the will-expire ones, passed on as
				// hasExpired.
				activity.openChangePassword(Boolean.valueOf(true));
				break;
			case enumOperatorPasswordWillExpired:
			case enumOperatorPasswordWillExpiredAndSHowVCode:
				activity.openChangePassword(Boolean.valueOf(false));
				break;
			default:
				break;
			}
		}
	}

	final void openChangePassword(Boolean hasExpired) {
		Intent changePswd = new Intent(this, ChangePasswordActivity.class);
		changePswd.putExtra("email", email);
		changePswd.putExtra("pswd", password);
		changePswd.putExtra("siteId", siteId);
		changePswd.putExtra("hasExpired", hasExpired);
		startActivity(changePswd);
	}

	final void openIpBlocked(Boolean isAdmin) {
		Intent intent = new Intent(this, IPBlockedActivity.class);
		intent.putExtra("email", email);
		intent.putExtra("siteId", siteId);
		intent.putExtra("isAdmin", isAdmin);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_site);
		app = (GlobalBean)getApplicationContext();
		// Keeps a reference to the application's list; rows are built from it once, in onCreate.
		this.sites = app.siteList;
		this.sessionManager = ChatManager.getInstance();
		this.handler = new Handler();

		this.loadSites();

		Intent intent = getIntent();
		this.email = intent.getStringExtra("email");
		this.password = intent.getStringExtra("pswd");

		this.backButton = (Button)findViewById(R.id.select_site_back_btn);
		this.backButton.setOnClickListener(new FinishActivityListener(this));

		this.siteList = (ListView)findViewById(R.id.select_site_list);
		this.siteAdapter = new SiteListAdapter(this.items, this);
		this.siteList.setAdapter(this.siteAdapter);
		this.siteList.setOnItemClickListener(new SiteItemClickListener(this));
		// Must exist before any callback event, and none can arrive before onResume registers the
		// callback.
		loadingDialog = new LoginDialogBuilder(this)
				.setMessage(getString(R.string.login_dialog_text)).create();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while in front, so a login from a screen on top is not handled twice.
		this.sessionManager.addListener(this.callback);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters so that events arriving while this screen is hidden do not touch its
		// dialogs.
		this.sessionManager.removeListener(this.callback);
	}

}
