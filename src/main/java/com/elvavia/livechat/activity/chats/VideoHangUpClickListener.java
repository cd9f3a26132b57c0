package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * Hangs up a connected video call; onDestroy tells the server and releases the media.
 */
final class VideoHangUpClickListener implements View.OnClickListener {
    final ChatVideoActivity activity;

    VideoHangUpClickListener(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is the same close as decline and the auto-return timeout: the flag is cleared, then
        // the screen finishes.
        ChatVideoActivity.isReturnActivity = false;
        activity.finish();
    }
}
