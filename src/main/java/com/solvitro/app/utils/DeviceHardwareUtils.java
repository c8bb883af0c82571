package com.solvitro.app.utils;

import android.hardware.Camera;

/**
 * Hardware probes.
 */
public class DeviceHardwareUtils {

    private DeviceHardwareUtils() {
    }

    /**
     * Opens and releases the camera: false when there is none, it is busy or access is denied.
     */
    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            // Camera.open() opens the first back-facing camera and returns null on a device
            // without one.
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // Released in finally, so the probe never keeps the camera from other apps, including
            // after a successful open.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
