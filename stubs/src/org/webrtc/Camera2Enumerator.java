/*
 * A plain stand-in for the WebRTC library (org.webrtc): the builds that are served carry only Android
 * native code, which does not load on a desktop JVM. It keeps only the classes and members the call
 * screens (ChatAudioActivity, ChatVideoActivity) call, and moves no media: tracks, sources and
 * connections only hold their state so that the screens run.
 */
package org.webrtc;


import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/** Names the device's cameras, as the system's CameraManager lists them; their capturers take no pictures. */
public class Camera2Enumerator implements CameraEnumerator {
    private final CameraManager cameras;

    public Camera2Enumerator(Context context) {
        cameras = context.getSystemService(CameraManager.class);
    }

    public static boolean isSupported(Context context) {
        // Always true here; the library checks the Android version and camera hardware level.
        return true;
    }

    @Override
    public String[] getDeviceNames() {
        try {
            return cameras.getCameraIdList();
        } catch (CameraAccessException e) {
            return new String[0];
        }
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        try {
            Integer facing = cameras.getCameraCharacteristics(deviceName).get(CameraCharacteristics.LENS_FACING);
            return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
        } catch (CameraAccessException e) {
            return false;
        }
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(deviceName);
    }
}
