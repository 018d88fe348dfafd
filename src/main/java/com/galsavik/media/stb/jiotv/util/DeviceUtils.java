/*
 * Thin static wrappers for screen code: the device id comes from DeviceInfo unchanged, and dp
 * values are scaled by the display density.
 */
package com.galsavik.media.stb.jiotv.util;

import android.content.Context;

/**
 * Device helpers for the screens.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    /**
     * Rounds to the nearest pixel; for example, 340 dp at density 1.5 gives 510.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
