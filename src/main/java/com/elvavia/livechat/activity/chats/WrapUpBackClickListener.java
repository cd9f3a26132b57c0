/*
 * Back button handler for the wrap-up screen; all work, and any state, is in
 * WrapUpActivity.goBack.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

final class WrapUpBackClickListener implements android.view.View.OnClickListener {
    final WrapUpActivity activity;

    WrapUpBackClickListener(WrapUpActivity wrapupactivity) {
        activity = wrapupactivity;
    }

    /**
     * Runs WrapUpActivity.goBack.
     */
    @Override
    public final void onClick(View view) {
        WrapUpActivity.goBack(activity);
    }
}
