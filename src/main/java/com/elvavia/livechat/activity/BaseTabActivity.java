/*
 * Tab-host version of the base screen. On create it takes GlobalBean from the application context,
 * it logs create and destroy, it keeps the back key from the base handling, and it marks the app
 * as in the background when the user leaves. Unlike BaseActivity it does not register with
 * EventBus.
 */
package com.elvavia.livechat.activity;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elvavia.livechat.util.Logger;

public class BaseTabActivity extends TabActivity {
    private final String logTag = "LiveChat Activity";
	protected GlobalBean globalBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (event.getRepeatCount() == 0) {
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		globalBean.isInBackground = true;
		globalBean.isInForeground = false;
	}
}
