package com.elvavia.livechat.activity.chats;

import com.elvavia.livechat.core.BasePeerObserver;

/**
 * Observer of the audio call's peer connection.
 */
final class LocalPeerObserver extends BasePeerObserver {

    /**
     * Adds nothing; all behaviour comes from BasePeerObserver with the given log tag.
     */
    LocalPeerObserver(ChatAudioActivity activity, String logTag) {
        super(activity, logTag);
    }
}
