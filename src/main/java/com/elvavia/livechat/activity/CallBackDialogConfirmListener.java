package com.elvavia.livechat.activity;

import android.view.View;

import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.net2.ValueHolder;

/**
 * Confirms logging in here and ending the other session (command 100 with the force flag, as
 * LoginResendListener).
 */
final class CallBackDialogConfirmListener implements View.OnClickListener {
    final SSOCallBackActivity owner;

    CallBackDialogConfirmListener(SSOCallBackActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        // The choice dialog closes first, then the loading dialog shows while the forced login is
        // pending.
        owner.alertDialog.dismiss();
        owner.loadingDialog.show();
        // This is the same request AlreadyLoggedInConfirmListener sends from step 1.
        ChatManager.getInstance().sendOperatorInvite(owner.globalBean.siteId, owner.email, owner.globalBean.getToken(), "", "",
                owner.globalBean.status, owner.globalBean.version, new ValueHolder());
    }
}
