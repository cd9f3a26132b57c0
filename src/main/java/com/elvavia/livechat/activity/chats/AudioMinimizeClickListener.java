package com.elvavia.livechat.activity.chats;

import android.view.KeyEvent;
import android.view.View;

/**
 * Minimises the audio call into the floating window, the same way as the back key.
 */
final class AudioMinimizeClickListener implements View.OnClickListener {
    final ChatAudioActivity activity;

    AudioMinimizeClickListener(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A synthetic back key-down goes through onKeyDown, so any change to the back handling
        // changes this button too.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
