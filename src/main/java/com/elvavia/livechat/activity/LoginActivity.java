/*
 * Drives the login screen. onCreate binds the form, hides the verification-code row and builds the
 * loading and confirmation dialogs. onResume refills the email, presence status and, when saving
 * is on, the password from the "live_chat_share" preferences, then registers a listener with the
 * shared ChatManager that onPause removes again. requestRoute submits the credentials through a
 * new ApiClient whose callback is bound to this activity. handleLoginResult turns a LoginResult
 * into the verification-code row, a toast, or a hand-off to the IP-blocked or change-password
 * screen. The helpers share the loginResult, vcodeVisible, email, password and siteId fields.
 */
package com.elvavia.livechat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.CheckBoxItem;
import com.elvavia.livechat.data.ApiClient;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.LoginStatus;
import com.elvavia.livechat.util.ActivityStack;
import com.elvavia.livechat.widgets.AlertMessageDialog;
import com.elvavia.livechat.widgets.AlertDialogBuilder;
import com.elvavia.livechat.widgets.BackKeyBlockDialog;
import com.elvavia.livechat.widgets.CheckLoginDialogBuilder;
import com.elvavia.livechat.widgets.LoginDialog;
import com.elvavia.livechat.widgets.LoginDialogBuilder;
import com.elvavia.livechat.widgets.StyledDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class LoginActivity extends Activity  {
	
	
	/**
	 * Boxed flag that reloadVerificationImage unboxes, so it must be set before onResume runs or
	 * unboxing null throws; hideVerificationViews sets it in onCreate.
	 */
	Boolean vcodeVisible; 
	Button loginButton; 
	EditText emailEdit; 
	EditText passwordEdit; 
	EditText vcodeEdit;
	String siteUrl;
	CheckBox saveCheckBox;
	int siteId; 
	GlobalBean app; 
	private Button setStatusButton;
	ImageView vcodeImage;
	ChatManager appManager;
	ApiClient routeClient; 
	/**
	 * Replaced in onCreate by app.statusItems, so setStatus changes the check marks on the
	 * application-wide list.
	 */
	List statusList = new ArrayList();
	String email; 
	String password; 
	String verificationCode; 
	TextView vcodeLine;
	TextView vcodeText;
	StyledDialog statusDialog;
	DisplayImageOptions vcodeImageOptions; 
	Handler handler = new Handler(); 
	BackKeyBlockDialog confirmDialog;
	AlertMessageDialog errorDialog;
	LoginDialog loadingDialog; 
	private TextView statusText;
	/**
	 * Added to ChatManager in onResume and removed in onPause, so it gets events only while this
	 * screen is in front.
	 */
	private LoginResultCallback appEventListener = new LoginResultCallback(this);
	String pendingMessage = "";
	
    /**
     * Its message is the base address of the verification-code image built in
     * reloadVerificationImage.
     */
    LoginResult loginResult = null; 
	
    
    ChatState session = null;
    
   
    
    
	/**
	 * Also clears vcodeVisible, so reloadVerificationImage stops fetching images until a result
	 * asks for the code again.
	 */
	final void hideVerificationViews() {
		vcodeVisible = false;
		vcodeLine.setVisibility(View.GONE);
		vcodeText.setVisibility(View.GONE);
		vcodeEdit.setVisibility(View.GONE);
		vcodeImage.setVisibility(View.GONE);

	}
	



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Registered so that ActivityStack.finishAll, called on the back key, closes this screen
		// along with the others.
		ActivityStack.getInstance().getActivities().add(this);
		// The application object must be a GlobalBean, or this cast throws ClassCastException.
		app = (GlobalBean) this.getApplicationContext();
		appManager = ChatManager.getInstance();
		
		setStatusButton = (Button) this.findViewById(R.id.set_status_btn);
		// The button and the status label get the same kind of listener, so tapping either has the
		// same effect.
		setStatusButton.setOnClickListener(new ShowSiteChooserListener(this));

		statusText = (TextView) this.findViewById(R.id.login_status);
		statusText.setOnClickListener(new ShowSiteChooserListener(this));

		emailEdit = (EditText) this.findViewById(R.id.login_email_edit);
		passwordEdit = (EditText) this.findViewById(R.id.login_password_edit);
		passwordEdit.setTypeface(Typeface.SANS_SERIF);
		loginButton = (Button) this.findViewById(R.id.login_button);
		loginButton.setOnClickListener(new LoginButtonClickListener(this));

		saveCheckBox = (CheckBox) this.findViewById(R.id.login_ifsave_checkbox);

		statusList = app.statusItems;
		vcodeEdit = (EditText) this.findViewById(R.id.login_verification_code_edit);
		vcodeImage = (ImageView) this.findViewById(R.id.login_verification_code_image);
		vcodeImage.setOnClickListener(new LoginRetryClickListener(this));
		vcodeText = (TextView) this.findViewById(R.id.login_verification_code_txt);
		vcodeLine = (TextView) this.findViewById(R.id.login_line_vcode);
		// The row starts hidden. handleLoginResult shows it only for results that ask for a code.
		this.hideVerificationViews();


		loadingDialog = new LoginDialogBuilder(
                this).setMessage(getString(R.string.login_dialog_text)).create();

		confirmDialog = new CheckLoginDialogBuilder(
				this).setCancelListener(new LoginDismissListener(this))
				.setConfirmListener(new LoginResendListener(this)).create();

		// resetViewBeforeLoading clears the previous code image, so an outdated code is not
		// visible while the new one loads.
		vcodeImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.vcode_loading)
				.resetViewBeforeLoading(true).build(); 

	}

	/**
	 * 0 shows online and 1 shows away on the label. Any other value leaves the label as it is but
	 * still updates the check marks and app.status. Example: setStatus(1) unchecks every checked
	 * item, checks the item whose value is 1 and stores 1 in app.status.
	 */
	void setStatus(int status) {
		switch (status) {
		case 0:
			statusText.setText(R.string.login_status_online);
			statusText.setTextColor(getResources().getColor(R.color.online));
			break;
		case 1:
			statusText.setText(R.string.login_status_away);
			statusText.setTextColor(getResources().getColor(R.color.away));
			break;
		}
		// Each item is unchecked before it is compared, so only items with a matching value end up
		// checked. If none matches, none stays checked.
		for (Iterator iterator = statusList.iterator(); iterator.hasNext();) {
			CheckBoxItem item = (CheckBoxItem) iterator.next();
			if (item.isChecked())
				item.setChecked(false);
			if (item.getValue() == status) 
				item.setChecked(true);
		}
		app.status = status;
	}

	/**
	 * Reads this.email, this.password and this.siteId, so they must hold the attempted login. true
	 * means the password has expired; false means it will expire.
	 */
	void openChangePassword(Boolean hasExpired) { 
		this.hideVerificationViews();
		Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
		intent.putExtra("email", this.email); 
		intent.putExtra("pswd", this.password);
		intent.putExtra("siteId", this.siteId); 
		intent.putExtra("hasExpired", hasExpired);
		startActivity(intent); 
	}
	
	
	final void reloadVerificationImage() {
		if (vcodeVisible) {
			// a random parameter forces a fresh image instead of a cached one
			String pathImg = UUID.randomUUID().toString();
			// The parts are joined with "&", so loginResult.message must already carry a query
			// string. loginResult must also be non-null whenever vcodeVisible is true.
			String path = loginResult.message + "&ImageTimes="+ 2 + "&r=" + pathImg;
			ImageLoader.getInstance().displayImage(path, 
					vcodeImage, vcodeImageOptions);
			// Clears any typed code, since it belonged to the image just replaced.
			vcodeEdit.setText("");
		}

	}
	
	/**
	 * handleLoginResult passes true for the admin IP-block statuses and false for the operator
	 * ones.
	 */
	final void openIpBlocked(Boolean isAdmin) { 
		this.hideVerificationViews();
		Intent intent = new Intent(LoginActivity.this, IPBlockedActivity.class);
		intent.putExtra("email", this.email); 
		intent.putExtra("siteId", this.siteId); 
		intent.putExtra("isAdmin", isAdmin);
		startActivity(intent); 

	}

	/**
	 * The email and app.status are written on every call, but the password only when the box is
	 * ticked. Unticking writes only ifSave false and leaves an earlier pswd entry in place, which
	 * onResume then ignores.
	 */
	void saveLoginInfo(String loginEmail, String loginPassword) {
		SharedPreferences prefs = getSharedPreferences("live_chat_share", MODE_PRIVATE);
		prefs.edit().putString("email", loginEmail).putInt("status", app.status).commit();
		if (saveCheckBox.isChecked()) {
			prefs.edit().putBoolean("ifSave", true).commit();
			prefs.edit().putString("pswd", loginPassword).commit();
		} else {
			prefs.edit().putBoolean("ifSave", false).commit();
		}
	}

	/**
	 * Builds a new ApiClient on each call with two endpoint addresses and a LoginSessionCallback
	 * bound to this activity. Replies reach the activity through that callback.
	 */
	void requestRoute(String email, String password, String verificationCode, String clientInfo) {
		routeClient = new ApiClient("https://route.example/routeserver/urlhandler.ashx",
				"https://route1.example/routeserver/urlhandler.ashx", new LoginSessionCallback(this));
		routeClient.submitParams(email, password, verificationCode, clientInfo);
	}

	/**
	 * A null result does nothing. Statuses not named below fall to default and get no handling
	 * here.
	 */
	void handleLoginResult(LoginResult result) {
		if (result != null) {
			// results that require a verification code show its input views
			if (result.status == LoginStatus.enumAdminIPBlockandShowVCode
					|| result.status == LoginStatus.enumNormalErrorAndShowVCode
					|| result.status == LoginStatus.enumOperatorIPBlockAndShowVCode
					|| result.status == LoginStatus.enumOperatorPasswordWillExpiredAndSHowVCode
					|| result.status == LoginStatus.enumOperatorPasswordExpiredAndShowVcode
					|| result.status == LoginStatus.enumVerificationCodeNotRight
					|| result.status == LoginStatus.enumVerificationCodeNotRightAndShowVCode) {
				// reloadVerificationImage reads the loginResult field, not this parameter, so that
				// field must already hold this result for the image to match.
				vcodeVisible = true;
				vcodeLine.setVisibility(View.VISIBLE);
				vcodeText.setVisibility(View.VISIBLE);
				vcodeEdit.setVisibility(View.VISIBLE);
				vcodeImage.setVisibility(View.VISIBLE);
				reloadVerificationImage();
			}
			// The check above and this switch act independently. For example,
			// enumOperatorIPBlockAndShowVCode both shows the code row and opens the IP-blocked
			// screen.
			switch (result.status) {
			case enumOperatorIPBlock:
			case enumOperatorIPBlockAndShowVCode:
				openIpBlocked(false);
				break;
			case enumAdminIPBlock:
			case enumAdminIPBlockandShowVCode:
				openIpBlocked(true);
				break;
			case enumNormalError:
			case enumNormalErrorAndShowVCode:
			case enumVerificationCodeNotRightAndShowVCode:
			case enumVerificationCodeNotRight:
			case enumSitePurged:
			case enumOperatorExceed:
				// Only this branch dismisses the loading dialog. The branches that open another
				// screen rely on onResume to dismiss it when the user comes back.
				loadingDialog.dismiss();
				Toast.makeText(this, result.token, Toast.LENGTH_LONG).show();
				break;
			case enumOperatorPasswordExpired:
			case enumOperatorPasswordExpiredAndShowVcode:
				openChangePassword(true);
				break;
			case enumOperatorPasswordWillExpired:
			case enumOperatorPasswordWillExpiredAndSHowVCode:
				openChangePassword(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds a new dialog on each call and overwrites errorDialog, so only the latest one stays
	 * referenced.
	 */
	void showErrorDialog(String message) {
		errorDialog = new AlertDialogBuilder(this).setMessage(message)
				.setConfirmListener(new LoginDismissPopupListener(this)).create();
		errorDialog.show();
	}

	void hideKeyboard() {
		// getCurrentFocus returns null when no view has focus, and getWindowToken would then
		// throw.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes every activity tracked by ActivityStack. Returning false for every key also
		// leaves the default handling in place.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStack.getInstance().finishAll();
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		appManager.removeListener(appEventListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from a screen opened by handleLoginResult would otherwise leave the loading
		// dialog up.
		loadingDialog.dismiss();
		loginButton.setEnabled(true); 
		
		SharedPreferences prefs = getSharedPreferences("live_chat_share", MODE_PRIVATE);
		emailEdit.setText(prefs.getString("email", ""));
		// A missing status reads as 0, which setStatus shows as online.
		setStatus(prefs.getInt("status", 0));
		// The password is refilled only while ifSave is true, matching what saveLoginInfo wrote.
		if (prefs.getBoolean("ifSave", false)) {
			saveCheckBox.setChecked(true);
			passwordEdit.setText(prefs.getString("pswd", ""));
		} else {
			saveCheckBox.setChecked(false);
			passwordEdit.setText("");
		}
        // The code image is refreshed only if the row was visible, and the typed code is cleared
        // with it.
        reloadVerificationImage();
        // Paired with removeListener in onPause.
        appManager.addListener(appEventListener);
		
	}

}
