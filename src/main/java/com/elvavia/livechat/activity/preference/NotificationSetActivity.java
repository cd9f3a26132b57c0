/*
 * Shows the notification settings on the shared sound_set layout, with the title set for
 * notifications. onResume loads six check boxes from the global soundSettings map. It hides the
 * chat-in-queue row unless the operator allows transfer or auto allocation. Each box reports
 * changes through a NotificationSwitchListener that carries its own index from 0 to 5. The back
 * button and the back key both run NotificationSaveListener, which saves the map values and
 * returns to tab 0.
 */
package com.elvavia.livechat.activity.preference;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.ChatPermissions;

import java.util.Map;

/**
 * The Activity for Notification setting page
 */

public class NotificationSetActivity extends BaseActivity {

	/**
	 * Set in onCreate; NotificationSaveListener reads and sends settings through it.
	 */
	ChatManager dataManager;
	
	private Button backButton;
	private CheckBox newVisitorCheck;
	private CheckBox incomingChatCheck;
	private CheckBox chatInQueueCheck;
	private CheckBox newResponseCheck;
	private CheckBox transferringCheck;
	private CheckBox chatEndCheck;
	private TextView titleText;
	
	private RelativeLayout panel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_set);
		
		dataManager = ChatManager.getInstance();
		// The row that holds the chat-in-queue box; onResume shows or hides it.
		panel =  (RelativeLayout)findViewById(R.id.sound_set_panel_chat_in_queue);
		
		backButton = (Button) findViewById(R.id.sound_back_btn);		
		backButton.setOnClickListener(new NotificationSaveListener(this));
		
		newVisitorCheck = (CheckBox)findViewById(R.id.sound_set_new_visitor_check);
		newVisitorCheck.setOnCheckedChangeListener(new NotificationSwitchListener(this, 0));
		
		incomingChatCheck = (CheckBox)findViewById(R.id.sound_set_incoming_chat_check);
		incomingChatCheck.setOnCheckedChangeListener(new NotificationSwitchListener(this, 1));
		
		chatInQueueCheck = (CheckBox)findViewById(R.id.sound_set_chat_in_queue_check);
		// Index 5 is used although this box sits third on screen; keep each index paired with its
		// box when changing the layout.
		chatInQueueCheck.setOnCheckedChangeListener(new NotificationSwitchListener(this, 5));

		
		newResponseCheck = (CheckBox)findViewById(R.id.sound_set_new_response_check);
		newResponseCheck.setOnCheckedChangeListener(new NotificationSwitchListener(this, 2));
		
		transferringCheck = (CheckBox)findViewById(R.id.sound_set_transffering_chat_check);
		transferringCheck.setOnCheckedChangeListener(new NotificationSwitchListener(this, 3));
		
		chatEndCheck = (CheckBox)findViewById(R.id.sound_set_chat_end_check);
		chatEndCheck.setOnCheckedChangeListener(new NotificationSwitchListener(this, 4));
		
		titleText = (TextView)findViewById(R.id.sound_title_txt);
		titleText.setText(R.string.preference_notification);
		
	}
	
	/**
	 * Adds nothing to the base behaviour; the check-box listeners need no cleanup here.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Saved as the on-screen back button does; its listener then switches to tab 0.
			backButton.performClick();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	@Override
	protected void onResume(){
		
		super.onResume();
		
		ChatPermissions permission = ChatManager.getInstance().getOperatorInfo();
		// Hidden only when both transfer and auto allocation are off; either one being on shows
		// the queue row.
		if(!permission.allowTransfer && !permission.enableAutoAllocation){
			panel.setVisibility(View.GONE);
		}else{
			panel.setVisibility(View.VISIBLE);
		}
		
		Map<String, Object> globalMap = globalBean.soundSettings;
		// A key missing from the map yields null, and unboxing that null for setChecked throws, so
		// all six keys must be present before this screen resumes.
		newVisitorCheck.setChecked((Boolean)globalMap.get("notification_new_visitor"));
		incomingChatCheck.setChecked((Boolean)globalMap.get("notification_incoming_chat"));
		chatInQueueCheck.setChecked((Boolean)globalMap.get("notificaiton_chat_in_queue"));
		newResponseCheck.setChecked((Boolean)globalMap.get("notification_new_response"));
		transferringCheck.setChecked((Boolean)globalMap.get("notification_transffering_chat"));
		chatEndCheck.setChecked((Boolean)globalMap.get("notification_chat_end"));
		
	}

	
}
