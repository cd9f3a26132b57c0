/*
 * Base screen for the app's activities: onCreate takes the shared GlobalBean and registers with
 * the default EventBus, and onDestroy unregisters, so a subclass overriding either must call super
 * to keep that pairing. Each resume hides the soft keyboard.
 */
package com.elvavia.livechat.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.elvavia.livechat.entity.EventMessage;
import com.elvavia.livechat.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends Activity {
	private final String logTag = "LiveChat Activity";
	/**
	 * Cast from the application context in onCreate, so it is null before then, and the cast
	 * throws unless the application class is GlobalBean.
	 */
	public GlobalBean globalBean;
	// Request code of the camera/microphone permission asked before a call.
	public static final int REQUEST_PERMISSION_CODE = 100;
	
	public final void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view there is no window token to hide the keyboard from.
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalBean = (GlobalBean) this.getApplicationContext();
		Logger.debug(logTag, this.getLocalClassName() + " onCreate");
		// EventBus rejects a registered object that has no @Subscribe method; getMsg gives every
		// subclass one.
		EventBus.getDefault().register(this);
	}

	/**
	 * Receives the messages posted on the EventBus (call events, phone state); screens that act on
	 * them override it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getMsg(EventMessage msg) {
	}

	/** Whether a screen of the given class is on top of one of the app's tasks. */
	public static boolean isActivityRunning(BaseActivity activity, String className) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(Integer.MAX_VALUE)) {
			// className must be non-null and is compared with the full class name of each top
			// activity, so a simple class name never matches.
			if (task.topActivity != null && className.equals(task.topActivity.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		Logger.debug(logTag, this.getLocalClassName() + " onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns false without calling super, so Activity's own back-key handling does
			// not run from this method.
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
		globalBean.isInForeground = false;
	}
}
