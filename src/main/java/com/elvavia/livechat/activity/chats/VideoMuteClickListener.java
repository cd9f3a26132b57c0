package com.elvavia.livechat.activity.chats;

import android.media.AudioManager;
import android.view.View;

/**
 * Turns the microphone off and on; the button shows the muted state as selected. onDestroy turns
 * the microphone back on.
 */
final class VideoMuteClickListener implements View.OnClickListener {
    final ChatVideoActivity activity;

    VideoMuteClickListener(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
        // The state is read from the system on each tap rather than kept here. Microphone mute
        // applies to the whole device.
        boolean mute = !audioManager.isMicrophoneMute();
        audioManager.setMicrophoneMute(mute);
        v.setSelected(mute);
    }
}
