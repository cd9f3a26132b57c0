package com.elvavia.livechat.core;

import android.app.Activity;

import org.webrtc.PeerConnection;

/**
 * Observer of a call screen's peer connection; the tag names the connection in the log.
 */
public class BasePeerObserver implements PeerConnection.Observer {
    protected final Activity activity;
    protected final String logTag;

    /**
     * Holds a strong reference to the screen for as long as the observer lives.
     */
    public BasePeerObserver(Activity activity, String logTag) {
        this.activity = activity;
        this.logTag = logTag;
    }
}
