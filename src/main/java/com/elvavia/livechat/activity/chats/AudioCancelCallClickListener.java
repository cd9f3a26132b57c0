package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * Cancels an audio call that is still ringing at the visitor; onDestroy tells the server.
 */
final class AudioCancelCallClickListener implements View.OnClickListener {
    final ChatAudioActivity activity;

    AudioCancelCallClickListener(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChatAudioActivity.isReturnActivity = false;
        activity.finish();
    }
}
