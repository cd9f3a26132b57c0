package com.elvavia.livechat.core;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoSink;

/**
 * Video sink whose target renderer can change (full screen or floating window) without touching
 * the track it is added to.
 */
public class VideoRenderSink implements VideoSink {
    private SurfaceViewRenderer target;

    /**
     * The renderer is swapped under the sink's lock, so readers that hold the same lock see a
     * complete update.
     */
    public synchronized void setTarget(SurfaceViewRenderer target) {
        this.target = target;
    }
}
