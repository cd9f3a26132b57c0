/*
 * Click handler that closes the blocked-IP screen by finishing its activity.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class IPBlockedCloseListener
  implements View.OnClickListener {
    IPBlockedCloseListener(IPBlockedActivity blockedActivity) {
        owner = blockedActivity;
    }

    final IPBlockedActivity owner;

    @Override
    public final void onClick(View v) {
        owner.finish();
    }
}
