package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * Cancels an audio call that is still ringing at the visitor; onDestroy tells the server.
 */
final class CancelCallClickListener implements View.OnClickListener {
    final ChatAudioActivity activity;

    CancelCallClickListener(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is the same close as decline and hang-up: the flag is cleared, then the screen
        // finishes.
        ChatAudioActivity.isReturnActivity = false;
        activity.finish();
    }
}
