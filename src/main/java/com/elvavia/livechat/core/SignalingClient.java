package com.elvavia.livechat.core;

import android.app.Activity;

import org.webrtc.PeerConnection;

import java.util.LinkedList;

/**
 * Signalling of one call: once the visitor accepts, the call screen hands it the chat's guid, its
 * peer connection and the ICE servers. release() drops the call when the screen closes.
 */
public class SignalingClient {
    private static SignalingClient instance;

    Activity activity;
    String chatGuid;
    PeerConnection peerConnection;
    LinkedList<PeerConnection.IceServer> iceServers;

    public static synchronized SignalingClient getInstance() {
        if (instance == null) {
            instance = new SignalingClient();
        }
        return instance;
    }

    /**
     * The next getInstance creates a fresh client; references taken earlier still point to the old
     * one.
     */
    public static synchronized void release() {
        instance = null;
    }

    /**
     * Only stores the references; no signalling starts here, and a later call replaces all four.
     */
    public void connect(Activity activity, String chatGuid, PeerConnection peerConnection,
                        LinkedList<PeerConnection.IceServer> iceServers) {
        this.activity = activity;
        this.chatGuid = chatGuid;
        this.peerConnection = peerConnection;
        this.iceServers = iceServers;
    }
}
