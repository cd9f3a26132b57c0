/*
 * Screen for changing a password that has expired or is about to expire. The launching intent
 * gives siteId, email, the current password and whether it has expired, which picks the heading.
 * The change, back and ok buttons each get a listener holding this activity. validatePasswords and
 * showPasswordChanged take the activity as an argument, so code outside it can check the entries
 * and switch to the success state. eventListener is added to ChatManager in onResume and removed
 * in onPause, so it is registered only while the screen is in front.
 */
package com.elvavia.livechat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavia.livechat.R;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.util.ActivityStack;
import com.elvavia.livechat.widgets.BackKeyBlockDialog;
import com.elvavia.livechat.widgets.LoginDialog;
import com.elvavia.livechat.widgets.LoginDialogBuilder;

public class ChangePasswordActivity extends Activity {
    Button changeButton;
    EditText confirmPasswordEdit;
    EditText newPasswordEdit;
    TextView descriptionText;
    Boolean hasExpired;
    private Button backButton;
    
    Button okButton;
    RelativeLayout formLayout;
    /**
     * Created along with the activity, so it posts to the main thread's looper.
     */
    Handler handler = new Handler();
    
    GlobalBean globalBean;
    BackKeyBlockDialog alertDialog;
    
    /**
     * One callback for the whole life of the screen, so the same object is added in onResume and
     * removed in onPause.
     */
    private ChangePasswordCallback eventListener = new ChangePasswordCallback(this);
    ChatManager serviceManager;
    LoginDialog progressDialog;
    /**
     * Code of the last password change reply; 0 means the change succeeded.
     */
    int resultCode;
    
    String email;
    int siteId;
    /**
     * Starts as the "pswd" extra and is replaced by the trimmed new password once
     * showPasswordChanged runs.
     */
    String password;
    String pendingMessage;

    final void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    // Switches the screen to the success state and keeps the new password.
    static void showPasswordChanged(ChangePasswordActivity activity) {
        activity.descriptionText.setText(R.string.password_changed_success);
        activity.formLayout.setVisibility(View.GONE);
        activity.changeButton.setVisibility(View.GONE);
        activity.okButton.setVisibility(View.VISIBLE);
        // Read before the edits are cleared below; swapping the order would store an empty string.
        // Example: "  abc1 " is kept as "abc1".
        activity.password = activity.newPasswordEdit.getText().toString().trim();
        activity.newPasswordEdit.setText("");
        activity.confirmPasswordEdit.setText("");
    }

    // Checks that both entries match and are not empty, showing a toast otherwise.
    static Boolean validatePasswords(ChangePasswordActivity activity) {
        String newPassword = activity.newPasswordEdit.getText().toString();
        Boolean valid;
        // The texts are compared untrimmed, so "abc" and "abc " give the mismatch toast. The
        // mismatch test runs first, so the required toast only appears when both entries are
        // empty.
        if (newPassword.equals(activity.confirmPasswordEdit.getText().toString())) {
            if ("".equals(newPassword)) {
                activity.showToast(activity.getString(R.string.new_password_required));
                valid = false;
            } else {
                valid = true;
            }
        } else {
            activity.showToast(activity.getString(R.string.password_not_match));
            valid = false;
        }
        return valid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
       
        ActivityStack stack = ActivityStack.getInstance();
        // Registers this screen in the shared ActivityStack list; nothing here removes it.
        stack.getActivities().add(this);

        globalBean = (GlobalBean) this.getApplicationContext();
        
        serviceManager = ChatManager.getInstance();
        
        formLayout = (RelativeLayout)findViewById(R.id.change_password_form);
        newPasswordEdit = (EditText) findViewById(R.id.change_password_new_edit);
        confirmPasswordEdit = (EditText) findViewById(R.id.change_password_confirm_edit);
        descriptionText = (TextView)findViewById(R.id.change_password_des);
        changeButton = (Button)findViewById(R.id.change_password_change_btn);
        changeButton.setOnClickListener(new ChangePasswordClickListener(this));
        
        backButton = (Button) findViewById(R.id.change_password_back_btn);
        backButton.setOnClickListener(new ChangePasswordFinishListener(this));
        
        okButton = (Button)findViewById(R.id.change_password_ok_btn);
        okButton.setOnClickListener(new ChangePasswordSubmitListener(this));
        // Stays hidden until showPasswordChanged shows it and hides the form and change button.
        okButton.setVisibility(View.GONE);
        
        
        Intent intent = getIntent();
        // Missing extras give siteId 0, a null email and password, and hasExpired false.
        siteId = intent.getIntExtra("siteId", 0);
        email = intent.getStringExtra("email");
        password = intent.getStringExtra("pswd");
        hasExpired = intent.getBooleanExtra("hasExpired",false);

        if (hasExpired) {
            descriptionText.setText(R.string.password_has_expired_title);
        } else {
            descriptionText.setText(R.string.password_will_expire_title);
        }
        // Built with an empty message and not shown from this class.
        progressDialog = new LoginDialogBuilder(this).setMessage("").create();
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
