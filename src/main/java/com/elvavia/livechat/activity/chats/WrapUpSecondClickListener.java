package com.elvavia.livechat.activity.chats;

import android.view.View;

final class WrapUpSecondClickListener implements android.view.View.OnClickListener {
    final WrapUpActivity activity;

    WrapUpSecondClickListener(WrapUpActivity wrapupactivity) {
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
