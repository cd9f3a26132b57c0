package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * The button of the outgoing-call layout: it ends the call that is waiting there (the phone-call path clicks it to tear down).
 */
final class AcceptClickListener implements View.OnClickListener {
    final ChatVideoActivity activity;

    AcceptClickListener(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The static flag is cleared before finish, as on every path in these call screens that
        // ends the call.
        ChatVideoActivity.isReturnActivity = false;
        activity.finish();
    }
}
