package com.elvavia.livechat.activity.chats;

import android.view.View;

final class WrapUpFirstClickListener implements android.view.View.OnClickListener {
    final WrapUpActivity activity;

    WrapUpFirstClickListener(WrapUpActivity wrapupactivity) {
        activity = wrapupactivity;
    }

    /**
     * Runs WrapUpActivity.access$4200.
     */
    @Override
    public final void onClick(View view) {
        WrapUpActivity.access$4200(activity);
    }
}
