package com.solvitro.app.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identity.
 */
public class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * @return the device's ANDROID_ID, or "" when it has none
     */
    public static String getDeviceID(Context context) {
        // The value changes on factory reset and, from Android 8, differs per app signing key.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
