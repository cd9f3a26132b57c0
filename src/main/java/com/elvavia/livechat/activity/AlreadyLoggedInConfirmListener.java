package com.elvavia.livechat.activity;

import android.view.View;

import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.net2.ValueHolder;

/**
 * "Log in here and end the other session": logs in again with the force flag (command 100, as
 * LoginResendListener), the SSO token standing in for the password.
 */
final class AlreadyLoggedInConfirmListener implements View.OnClickListener {
    final SSOLoginFirstStepActivity owner;

    AlreadyLoggedInConfirmListener(SSOLoginFirstStepActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        // The choice dialog closes before the loading dialog shows, so the two are never on screen
        // together.
        owner.alreadyLoggedInDialog.dismiss();
        owner.loadingDialog.show();
        // The token goes where the password would, and the two empty strings are sent as they are.
        ChatManager.getInstance().sendOperatorInvite(owner.globalBean.siteId, owner.email, owner.globalBean.getToken(), "", "",
                owner.globalBean.status, owner.globalBean.version, new ValueHolder());
    }
}
