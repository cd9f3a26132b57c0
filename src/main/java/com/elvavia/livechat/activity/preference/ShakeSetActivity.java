/*
 * Shows the shake settings on the shared sound_set layout. It has six check boxes that onResume
 * loads from the global soundSettings map under "shake_" keys. The chat-in-queue row is hidden
 * unless the operator allows transfer or auto allocation. Each box reports changes through a
 * ShakeSwitchListener that carries its own index from 0 to 5, and the chat-in-queue box uses 5.
 * Both the back button and the back key run ShakeSaveClickListener.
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
 * The Activity for Shake setting page
 */
public class ShakeSetActivity extends BaseActivity {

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
		// Reuses the sound screen's layout, which is why the view ids carry sound_ names; only the
		// title set below differs.
		setContentView(R.layout.sound_set);
		backButton = (Button) findViewById(R.id.sound_back_btn);		
		backButton.setOnClickListener(new ShakeSaveClickListener(this));
		
		// The row holding the chat-in-queue box; onResume shows or hides it.
		panel =  (RelativeLayout)findViewById(R.id.sound_set_panel_chat_in_queue);
		
		
		newVisitorCheck = (CheckBox)findViewById(R.id.sound_set_new_visitor_check);
		newVisitorCheck.setOnCheckedChangeListener(new ShakeSwitchListener(this, 0));
		
		incomingChatCheck = (CheckBox)findViewById(R.id.sound_set_incoming_chat_check);
		incomingChatCheck.setOnCheckedChangeListener(new ShakeSwitchListener(this, 1));
		
		chatInQueueCheck = (CheckBox)findViewById(R.id.sound_set_chat_in_queue_check);
		// Index 5 is used although this box sits third on screen; keep each index paired with its
		// box.
		chatInQueueCheck.setOnCheckedChangeListener(new ShakeSwitchListener(this, 5));
		
		newResponseCheck = (CheckBox)findViewById(R.id.sound_set_new_response_check);
		newResponseCheck.setOnCheckedChangeListener(new ShakeSwitchListener(this, 2));
		
		transferringCheck = (CheckBox)findViewById(R.id.sound_set_transffering_chat_check);
		transferringCheck.setOnCheckedChangeListener(new ShakeSwitchListener(this, 3));
		
		chatEndCheck = (CheckBox)findViewById(R.id.sound_set_chat_end_check);
		chatEndCheck.setOnCheckedChangeListener(new ShakeSwitchListener(this, 4));
		
		
		titleText = (TextView)findViewById(R.id.sound_title_txt);
		titleText.setText(R.string.preference_shake);
		
	}
	
	/**
	 * Adds nothing to the base behaviour.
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
		
		// Read fresh on each resume, so a change in operator permissions shows up when the screen
		// returns.
		ChatPermissions permission = ChatManager.getInstance().getOperatorInfo();
		// Hidden only when both transfer and auto allocation are off; either one being on shows
		// the queue row.
		if(!permission.allowTransfer && !permission.enableAutoAllocation){
			panel.setVisibility(View.GONE);
		}else{
			panel.setVisibility(View.VISIBLE);
		}
		
		Map<String, Object> globalMap = globalBean.soundSettings;
		// A key missing from the map yields null, and unboxing it for setChecked throws, so all
		// six "shake_" keys must be present before this screen resumes.
		newVisitorCheck.setChecked((Boolean)globalMap.get("shake_new_visitor"));
		incomingChatCheck.setChecked((Boolean)globalMap.get("shake_incoming_chat"));
		chatInQueueCheck.setChecked((Boolean)globalMap.get("shake_chat_in_queue"));
		newResponseCheck.setChecked((Boolean)globalMap.get("shake_new_response"));
		transferringCheck.setChecked((Boolean)globalMap.get("shake_transffering_chat"));
		chatEndCheck.setChecked((Boolean)globalMap.get("shake_chat_end"));
		
	}
	
}
