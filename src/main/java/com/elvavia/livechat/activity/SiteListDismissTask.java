/*
 * Hides the site-selection loading dialog and hands the callback's last login result to the
 * activity's static handleLoginResult.
 */
package com.elvavia.livechat.activity;

final class SiteListDismissTask
  implements Runnable{
    SiteListDismissTask(SelectSiteCallback that){
        owner = that;
    }

    final SelectSiteCallback owner;

    @Override
    public final void run() {
        owner.activity.loadingDialog.dismiss();
        SelectSiteActivity.handleLoginResult(owner.activity, owner.lastResult);
    }

}
