package com.elvavia.livechat.activity.preference;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Listener for back button on install code screen
 */
final class InstallCodeBackListener implements OnClickListener
{
	/**
	 * Activity of install code part
	 */
	final InstallCodeActivity activity;

	/**
	 * Constructor
	 * @param activity Activity of install code part
	 */
	InstallCodeBackListener(InstallCodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// The keyboard is hidden before switching tabs.
		activity.hideKeyboard();
		try{
		// Failures are ignored, and the page then stays as it is.
		PreferenceMainActivity.getInstance().switchTab(0);
		} catch (Exception e) {
		}
		
	}
}
