/*
 * A plain stand-in for the WebRTC library (org.webrtc): the builds that are served carry only Android
 * native code, which does not load on a desktop JVM. It keeps only the classes and members the call
 * screens (ChatAudioActivity, ChatVideoActivity) call, and moves no media: tracks, sources and
 * connections only hold their state so that the screens run.
 */
package org.webrtc;


public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
