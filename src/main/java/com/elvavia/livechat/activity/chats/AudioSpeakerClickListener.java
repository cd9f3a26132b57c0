package com.elvavia.livechat.activity.chats;

import android.media.AudioManager;
import android.view.View;

/**
 * Switches the call between the speaker and the earpiece; the button shows the speaker as selected.
 */
final class AudioSpeakerClickListener implements View.OnClickListener {
    final ChatAudioActivity activity;

    AudioSpeakerClickListener(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
        // This toggles from the system's current speakerphone state, not a stored flag, and the
        // selected state is set to match it.
        boolean speaker = !audioManager.isSpeakerphoneOn();
        audioManager.setSpeakerphoneOn(speaker);
        v.setSelected(speaker);
    }
}
