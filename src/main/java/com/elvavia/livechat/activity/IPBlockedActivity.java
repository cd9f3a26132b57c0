/*
 * Screen shown for a blocked IP. The intent's siteId, email and isAdmin extras are read, and
 * isAdmin picks both the message and which of the activate and ok buttons is visible. Every button
 * gets a listener holding this activity. eventListener is added to ChatManager in onResume and
 * removed in onPause.
 */
package com.elvavia.livechat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.util.ActivityStack;
import com.elvavia.livechat.widgets.LoginDialog;
import com.elvavia.livechat.widgets.LoginDialogBuilder;

public class IPBlockedActivity extends Activity{
    Handler handler = new Handler();
    Button activateButton;
    private Button backButton;
    
    Button okButton;
    LoginDialog progressDialog;
    
    private Boolean isAdmin;
    
    private IPBlockedCallback eventListener = new IPBlockedCallback(this);
    ChatManager serviceManager;
    String email;
    int siteId;
    
    TextView messageText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_blocked);
        ActivityStack stack = ActivityStack.getInstance();
        // Adds this screen to the shared ActivityStack list.
        stack.getActivities().add(this);
        serviceManager = ChatManager.getInstance();
        // Built with an empty message and not shown from this class.
        progressDialog = new LoginDialogBuilder(this).setMessage("").create();
        
        messageText = (TextView)findViewById(R.id.ip_blocked_des);
        activateButton = (Button)findViewById(R.id.activate_ip_btn);
        backButton = (Button)findViewById(R.id.ip_blocked_back_btn);
        okButton = (Button)findViewById(R.id.ip_block_ok_btn);
        
        // Missing extras give siteId 0, a null email and isAdmin false, so an intent without them
        // shows the operator message.
        Intent intent = getIntent();
        siteId = intent.getIntExtra("siteId", 0);
        email = intent.getStringExtra("email");
        isAdmin = intent.getBooleanExtra("isAdmin",false);
        if(isAdmin){
            messageText.setText(R.string.admin_ip_blocked);
            activateButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
        }else{
            messageText.setText(R.string.operator_ip_blocked);
            activateButton.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
        }
        // Listeners are attached to all three buttons, but a button set to GONE can't be tapped,
        // so only the visible one of activate and ok acts.
        activateButton.setOnClickListener(new IPBlockedSendListener(this));
        backButton.setOnClickListener(new IPBlockedFinishListener(this));
        okButton.setOnClickListener(new IPBlockedCloseListener(this));
    }
    @Override
    protected void onPause() {
        super.onPause();
        serviceManager.removeListener(eventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        serviceManager.addListener(eventListener);
     }
}
