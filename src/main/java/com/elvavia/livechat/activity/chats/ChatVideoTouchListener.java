package com.elvavia.livechat.activity.chats;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the video call's floating window: a tap brings the call screen back to the front.
 * The touch is not consumed, so the window can still be dragged.
 */
final class ChatVideoTouchListener implements View.OnTouchListener {
    final ChatVideoActivity activity;

    ChatVideoTouchListener(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap is an up within 200 ms of its down. For example, down at 1000 and up at 1150 is a
        // tap; up at 1250 is not.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getEventTime() - event.getDownTime() < 200) {
            Intent intent = new Intent(activity, ChatVideoActivity.class);
            // REORDER_TO_FRONT brings the existing call screen forward instead of starting a
            // second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
        return false;
    }
}
