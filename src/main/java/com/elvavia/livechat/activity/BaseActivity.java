package com.elvavia.livechat.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.elvavia.livechat.util.Logger;

/**
 * Base for screens that share the GlobalBean application state and block the back key.
 */
public class BaseActivity extends Activity {
	private final String logTag = "LiveChat Activity";
	public GlobalBean globalBean;
	
	/**
	 * Does nothing when no view has focus; any exception is swallowed so a failed hide cannot
	 * crash the screen.
	 */
	public final void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast holds only while GlobalBean is the application class declared for the app.
		globalBean = (GlobalBean) this.getApplicationContext();
		Logger.debug(logTag, this.getLocalClassName() + " onCreate");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug(logTag, this.getLocalClassName() + " onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super keeps the default back handling from running, so
		// the activity is not finished by back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (event.getRepeatCount() == 0) {

			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard();
    }

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		globalBean.isInBackground = true;
		globalBean.isLeaving = false;
	}
}
