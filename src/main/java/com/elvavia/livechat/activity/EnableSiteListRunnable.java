/*
 * When run, re-enables the login button of the callback's owner screen.
 */
package com.elvavia.livechat.activity;

final class EnableSiteListRunnable implements Runnable {
	final LoginResultCallback wrapper;
	EnableSiteListRunnable(final LoginResultCallback wrapper) {
		this.wrapper = wrapper;
	}
	
	@Override
	public final void run() {
		this.wrapper.owner.loginButton.setEnabled(true);
	}

}
