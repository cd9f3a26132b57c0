package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * The keypad button of the audio call. The screen has no keypad to open and the call sends no
 * tones, so a tap does nothing.
 */
final class KeypadClickListener implements View.OnClickListener {
    final ChatAudioActivity activity;

    KeypadClickListener(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
