package com.elvavia.livechat.activity.chats;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Ten seconds after the screen last resumed (message MSG_AUTO_RETURN): a call that has not
 * connected by then is given up and the screen returns, as on no answer. The weak reference keeps
 * a pending message from holding a closed screen.
 */
final class AutoReturnHandler extends Handler {
    private final WeakReference<ChatVideoActivity> activityRef;

    AutoReturnHandler(ChatVideoActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ChatVideoActivity activity = activityRef.get();
        // Other message codes are ignored, and so is the timeout once connectedLayout is visible.
        // A cleared reference means the screen is already gone.
        if (activity != null && msg.what == ChatVideoActivity.MSG_AUTO_RETURN && activity.connectedLayout.getVisibility() != View.VISIBLE) {
            ChatVideoActivity.isReturnActivity = false;
            activity.finish();
        }
    }
}
