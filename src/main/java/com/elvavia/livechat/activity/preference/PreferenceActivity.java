/*
 * Runs the preference main page. It wires each row to a listener that opens a sub-screen or dialog
 * and registers two broadcast receivers for operator-status and setting updates. It shows the site
 * id, the operator name, the online status and the last-online choice. setStatus and setLastOnline
 * keep the label and the check marks of the CheckBoxItem lists in step. onResume calls both,
 * reading the last-online value from the "LastOnlineId" preference (default 1800) and the status
 * from the global bean. The back key sends the app to the home screen rather than finishing.
 */
package com.elvavia.livechat.activity.preference;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.adapter.items.CheckBoxItem;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.ChatPermissions;
import com.elvavia.livechat.widgets.ExitDialog;
import com.elvavia.livechat.widgets.StyledDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Activity for Preference main page
 */
public class PreferenceActivity extends BaseActivity
{

	private Button logoutButton;

	ExitDialog confirmDialog;
	private TextView installCodeText, soundText, shakingText;
	private TextView pushNotificationText, statusText, lastOnlineText;
	private TextView statusValueText, lastOnlineValueText, operatorText;
	private TextView websiteIdText;

	TextView installCodeMsgNumText; 

	private ViewGroup installCodeLayout;
	
	ChatManager dataManager;

	StyledDialog statusDialog;
	StyledDialog lastOnlineDialog;

	private OnlineStatusReceiver operatorStatusReceiver;
	private PasteCodeReceiver preferenceUpdateReceiver;
	
	SharedPreferences sharedPrefs;

	private ChatPermissions chatConfig;
	
	/**
	 * Replaced in onCreate by the global bean's list, so status check marks set here are shared
	 * through the global bean.
	 */
	List<CheckBoxItem> statusItems = new ArrayList<CheckBoxItem>();

	/**
	 * Filled in onCreate with twelve choices, each value a time in seconds.
	 */
	List<CheckBoxItem> lastOnlineItems = new ArrayList<CheckBoxItem>();

	/**
	 * Status 0 shows online and status 1 shows away, each in its own colour. Any other value
	 * leaves the label unchanged but still updates the check marks and the global status.
	 */
	final void setStatus(int status)
	{
		switch (status)
		{
		case 0:
			statusValueText.setText(R.string.login_status_online);
			statusValueText.setTextColor(getResources().getColor(R.color.online));
			break;
		case 1:
			statusValueText.setText(R.string.login_status_away);
			statusValueText.setTextColor(getResources().getColor(R.color.away));
			break;
		}
		

		// Unchecks every item and checks those whose value equals status; if no item matches, none
		// stays checked.
		for (CheckBoxItem item : statusItems)
		{
			if (item.isChecked())
			{
				item.setChecked(false);

			}
			
			if (item.getValue() == status)
			{
				item.setChecked(true);
				
			}
		}
		
		// Stored globally so that onResume can restore it later.
		globalBean.status = status;

	}

	/**
	 * Maps a last-online time in seconds to its name index in R.array.lastonline; for example,
	 * 28800 gives 7 and 86400 gives 10. An unlisted value falls back to index 2, the 1800 label,
	 * but no item then matches, so nothing is checked.
	 */
	final void setLastOnline(int id)
	{
		int index = 0;
		String[] names = getResources().getStringArray(R.array.lastonline);
		switch (id)
		{
		case 300:
			index = 0;
			break;
		case 600:
			index = 1;
			break;
		case 1800:
			index = 2;
			break;
		case 3600:
			index = 3;
			break;
		case 7200:
			index = 4;
			break;
		case 14400:
			index = 5;
			break;
		case 28800:
			index = 7;
			break;
		case 57600:
			index = 9;
			break;
		case 86400:
			index = 10;
			break;
		case 172800:
			index = 12;
			break;
		case 259200:
			index = 13;
			break;
		case 432000:
			index = 14;
			break;
		default:
			index = 2;
			break;
		}


		
		for (CheckBoxItem item : lastOnlineItems)
		{
			if (item.isChecked())
				item.setChecked(false);
			if (item.getValue() == id)
				item.setChecked(true);
				
		}
		
		lastOnlineValueText.setText(names[index]);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference);
		
		// Taken from the global bean here, while the sub-screens call ChatManager.getInstance().
		dataManager = globalBean.chatManager;

		sharedPrefs = getSharedPreferences("live_chat_share",
				Context.MODE_PRIVATE);

		// Read once here; onResume bases install-code visibility on this copy but reads the site
		// id fresh.
		chatConfig = dataManager.getOperatorInfo();

		soundText = (TextView) findViewById(R.id.preference_sound);
		soundText.setOnClickListener(new OpenSoundClickListener(this));

		lastOnlineText = (TextView) findViewById(R.id.preference_lastOnline);
		lastOnlineText.setOnClickListener(new LastOnlineDialogClickListener(this));

		statusText = (TextView) findViewById(R.id.preference_status);
		statusText.setOnClickListener(new StatusDialogClickListener(this));

		shakingText = (TextView) findViewById(R.id.preference_shaking);
		shakingText.setOnClickListener(new OpenShakeClickListener(this));

		pushNotificationText = (TextView) findViewById(R.id.preference_push_notification);
		pushNotificationText.setOnClickListener(new OpenNotificationClickListener(this));	
		
		installCodeLayout = (ViewGroup)findViewById(R.id.preference_install_code_layout);
		installCodeText = (TextView) findViewById(R.id.preference_install_code);
		installCodeText.setOnClickListener(new OpenInstallCodeClickListener(this));
		installCodeMsgNumText = (TextView) findViewById(R.id.preference_install_code_msgnum);
		
		websiteIdText = (TextView)findViewById(R.id.preference_websiteId_txt);
		
		operatorText = (TextView)findViewById(R.id.preference_operator_txt);
		
		statusValueText = (TextView)findViewById(R.id.preference_status_txt);
		
		lastOnlineValueText = (TextView)findViewById(R.id.preference_lastOnline_show);
		
		logoutButton = (Button)findViewById(R.id.preferece_logout);
		logoutButton.setOnClickListener(new ExitDialogClickListener(this));

		// Each receiver registered here is unregistered in onDestroy, so the two places must stay
		// paired.
		operatorStatusReceiver = new OnlineStatusReceiver(this);
		IntentFilter filter = new IntentFilter("com.elvavia.livechat.operator_status_update");
		registerReceiver(operatorStatusReceiver, filter);
		
		preferenceUpdateReceiver = new PasteCodeReceiver(this);
		IntentFilter preferenceUpdateFilter = new IntentFilter("com.elvavia.livechat.preference.setting_update");
		registerReceiver(preferenceUpdateReceiver, preferenceUpdateFilter);

		statusItems = globalBean.statusItems;
		// last online choices in seconds; some names of the array are skipped
		String[] lastOnlineNames = getResources().getStringArray(
				R.array.lastonline);
		lastOnlineItems.add(new CheckBoxItem(300, lastOnlineNames[0],
				R.color.last_online_txt));
		lastOnlineItems.add(new CheckBoxItem(600, lastOnlineNames[1],
				R.color.last_online_txt));
		lastOnlineItems.add(new CheckBoxItem(1800, lastOnlineNames[2],
				R.color.last_online_txt));
		lastOnlineItems.add(new CheckBoxItem(3600, lastOnlineNames[3],
				R.color.last_online_txt));
		lastOnlineItems.add(new CheckBoxItem(7200, lastOnlineNames[4],
				R.color.last_online_txt));
		lastOnlineItems.add(new CheckBoxItem(14400, lastOnlineNames[5],
				R.color.last_online_txt));

		// Name indexes here must match setLastOnline's switch; for example, 28800 uses name 7 in
		// both.
		lastOnlineItems.add(new CheckBoxItem(28800, lastOnlineNames[7],
				R.color.last_online_txt));
		lastOnlineItems.add(new CheckBoxItem(57600, lastOnlineNames[9],
				R.color.last_online_txt));
		lastOnlineItems.add(new CheckBoxItem(86400, lastOnlineNames[10],
				R.color.last_online_txt));
		lastOnlineItems.add(new CheckBoxItem(172800, lastOnlineNames[12],
				R.color.last_online_txt));

		lastOnlineItems.add(new CheckBoxItem(259200, lastOnlineNames[13],
				R.color.last_online_txt));
		lastOnlineItems.add(new CheckBoxItem(432000, lastOnlineNames[14],
				R.color.last_online_txt));

	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Both receivers must be registered before this runs, because unregistering a receiver
		// that is not registered throws.
		unregisterReceiver(operatorStatusReceiver);
		unregisterReceiver(preferenceUpdateReceiver);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Marks the global bean as backgrounded and inactive, then starts the home screen as a new
		// task, which leaves this activity alive.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				globalBean.isInBackground = true;
				globalBean.isActive = false;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Any failure while restoring the page is swallowed, and the steps after it are skipped.
		try{
			
			
			int lastOnlineId = sharedPrefs.getInt("LastOnlineId",1800);
			setLastOnline(lastOnlineId);
			int status = globalBean.status;
			setStatus(status);

			// The install-code row is hidden when allowLanguage is set, and nothing here shows it
			// again.
			if (chatConfig != null)
			{
				if (chatConfig.allowLanguage)
				{
					installCodeLayout.setVisibility(View.GONE);
				}
			}
			// Appending an empty string turns the site id into text for setText.
			websiteIdText.setText(dataManager.getOperatorInfo().siteId + "");
			operatorText.setText(dataManager.getSettings().operatorName);

			
		}catch (Exception e){
		}
		

	}

	
}
