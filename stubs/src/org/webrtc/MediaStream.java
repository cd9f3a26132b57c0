/*
 * A plain stand-in for the WebRTC library (org.webrtc): the builds that are served carry only Android
 * native code, which does not load on a desktop JVM. It keeps only the classes and members the call
 * screens (ChatAudioActivity, ChatVideoActivity) call, and moves no media: tracks, sources and
 * connections only hold their state so that the screens run.
 */
package org.webrtc;


import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    final List<AudioTrack> audioTracks = new ArrayList<>();
    final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String label;

    MediaStream(String label) {
        this.label = label;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }
}
