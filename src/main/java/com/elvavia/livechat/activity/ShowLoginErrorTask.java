/*
 * Only hides the loading dialog of the SiteLoginCallback's activity; it shows no error text
 * itself.
 */
package com.elvavia.livechat.activity;

final class ShowLoginErrorTask implements Runnable {
    final SiteLoginCallback owner;

    ShowLoginErrorTask(SiteLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadingDialog.dismiss();
    }
}
