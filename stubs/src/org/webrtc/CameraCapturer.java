/*
 * A plain stand-in for the WebRTC library (org.webrtc): the builds that are served carry only Android
 * native code, which does not load on a desktop JVM. It keeps only the classes and members the call
 * screens (ChatAudioActivity, ChatVideoActivity) call, and moves no media: tracks, sources and
 * connections only hold their state so that the screens run.
 */
package org.webrtc;


import android.content.Context;

/** The capturer of a stand-in camera: it only keeps whether it captures and which camera it uses. */
class CameraCapturer implements CameraVideoCapturer {
    String deviceName;
    boolean capturing;

    CameraCapturer(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturing = true;
    }

    @Override
    public void stopCapture() {
        capturing = false;
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        // Ignores the handler, which the library notifies; any id but front becomes front.
        deviceName = Camera1Enumerator.FRONT.equals(deviceName) ? Camera1Enumerator.BACK : Camera1Enumerator.FRONT;
    }
}
