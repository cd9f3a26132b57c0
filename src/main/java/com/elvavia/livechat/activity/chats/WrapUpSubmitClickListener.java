/*
 * Submit button handler for the wrap-up screen; all work, and any state, is in
 * WrapUpActivity.submitWrapUp.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

final class WrapUpSubmitClickListener implements android.view.View.OnClickListener {
    final WrapUpActivity activity;

    WrapUpSubmitClickListener(WrapUpActivity wrapupactivity) {
        activity = wrapupactivity;
    }

    /**
     * Runs WrapUpActivity.submitWrapUp.
     */
    @Override
    public final void onClick(View view) {
        WrapUpActivity.submitWrapUp(activity);
    }
}
