/*
 * When run, hides the owner's loading dialog first, then passes its stored loginResult to
 * handleLoginResult.
 */
package com.elvavia.livechat.activity;

final class LoginAfterDismissRunnable implements Runnable {
	final LoginResultCallback wrapper;
	LoginAfterDismissRunnable(final LoginResultCallback wrapper) {
		this.wrapper = wrapper;
	}
	
	@Override
	public final void run() {
		this.wrapper.owner.loadingDialog.dismiss();
		this.wrapper.owner.handleLoginResult(this.wrapper.owner.loginResult);
	}
}
