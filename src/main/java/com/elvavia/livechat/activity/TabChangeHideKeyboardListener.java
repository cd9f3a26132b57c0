/*
 * Hides the soft keyboard whenever the main screen's tab host changes tab.
 */
package com.elvavia.livechat.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;

final class TabChangeHideKeyboardListener implements TabHost.OnTabChangeListener {
	final MainActivity activity;
	TabChangeHideKeyboardListener(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTabChanged(String tabId) {
		//when tab changed, hide soft keyboard
		try {
	         // Any exception while getting the service or hiding the keyboard is caught and
	         // ignored, so a tab switch does not fail on it.
	         InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(
	                 Context.INPUT_METHOD_SERVICE);
	         imm.hideSoftInputFromWindow(this.activity.tabHost.getApplicationWindowToken(), 0); 
	    } catch (Exception e) {}
	}
}
