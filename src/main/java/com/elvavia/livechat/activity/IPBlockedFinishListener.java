/*
 * Click handler that finishes the blocked-IP activity, with the same effect as
 * IPBlockedCloseListener.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class IPBlockedFinishListener
  implements View.OnClickListener {
    IPBlockedFinishListener(IPBlockedActivity blockedActivity) {
        owner = blockedActivity;
    }

    final IPBlockedActivity owner;

    @Override
    public final void onClick(View v) {
        owner.finish();
    }
}
