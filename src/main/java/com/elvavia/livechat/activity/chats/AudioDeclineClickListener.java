package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * Declines an incoming audio call; onDestroy tells the server.
 */
final class AudioDeclineClickListener implements View.OnClickListener {
    final ChatAudioActivity activity;

    AudioDeclineClickListener(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared before finish, as on every path here that ends the call.
        ChatAudioActivity.isReturnActivity = false;
        activity.finish();
    }
}
