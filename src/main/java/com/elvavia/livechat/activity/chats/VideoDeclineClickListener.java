package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * Declines an incoming video call; onDestroy tells the server.
 */
final class VideoDeclineClickListener implements View.OnClickListener {
    final ChatVideoActivity activity;

    VideoDeclineClickListener(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared before finish, as on every path here that ends the call.
        ChatVideoActivity.isReturnActivity = false;
        activity.finish();
    }
}
