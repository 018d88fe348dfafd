/*
 * Static helpers that read device identity from Android settings and build constants; the private
 * constructor keeps the class from being instantiated.
 */
package com.galsavik.media.stb.jiotv.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device details sent with requests.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * The Android id, or where the device has none, an id derived from the build fingerprint; never
     * null and the same on every call.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            // String.valueOf turns a null fingerprint into text, and nameUUIDFromBytes is
            // deterministic, so the same build always yields the same id.
            id = UUID.nameUUIDFromBytes(String.valueOf(Build.FINGERPRINT).getBytes()).toString();
        }
        return id;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
