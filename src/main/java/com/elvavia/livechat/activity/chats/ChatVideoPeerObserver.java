package com.elvavia.livechat.activity.chats;

import com.elvavia.livechat.core.BasePeerObserver;

/**
 * Observer of the video call's peer connection.
 */
final class ChatVideoPeerObserver extends BasePeerObserver {

    /**
     * Adds nothing; all behaviour comes from BasePeerObserver with the given log tag.
     */
    ChatVideoPeerObserver(ChatVideoActivity activity, String logTag) {
        super(activity, logTag);
    }
}
