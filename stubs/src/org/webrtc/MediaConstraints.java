/*
 * A plain stand-in for the WebRTC library (org.webrtc): the builds that are served carry only Android
 * native code, which does not load on a desktop JVM. It keeps only the classes and members the call
 * screens (ChatAudioActivity, ChatVideoActivity) call, and moves no media: tracks, sources and
 * connections only hold their state so that the screens run.
 */
package org.webrtc;


import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {

    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();
}
