package com.elvavia.livechat.activity.chats;

/**
 * Starts the ringtone and the vibration of the audio call once the sound pool has had time to load.
 */
final class DelayedStartRunnable implements Runnable {
    final ChatAudioActivity activity;

    DelayedStartRunnable(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The id is kept on the activity, because a SoundPool stream is stopped by its id.
        activity.streamId = activity.playRingtone();
        activity.vibrateIfRinging();
    }
}
