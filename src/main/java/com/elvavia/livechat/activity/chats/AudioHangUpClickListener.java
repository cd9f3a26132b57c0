package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * Hangs up a connected audio call; onDestroy tells the server and releases the call.
 */
final class AudioHangUpClickListener implements View.OnClickListener {
    final ChatAudioActivity activity;

    AudioHangUpClickListener(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is the same close as decline and cancel; only the layout holding the button
        // differs.
        ChatAudioActivity.isReturnActivity = false;
        activity.finish();
    }
}
