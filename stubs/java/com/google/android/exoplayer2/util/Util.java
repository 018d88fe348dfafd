// Stand-in for the player library's utilities (com.google.android.exoplayer2.util.Util).
package com.google.android.exoplayer2.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class Util {

    /**
     * The device's SDK level.
     */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }

    /**
     * Returns a user agent: appName/versionName (Linux;Android release).
     */
    public static String getUserAgent(Context context, String appName) {
        String versionName;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        // The string ends at the parenthesis here; the library also appends its own ExoPlayerLib
        // version after it.
        return appName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * Returns the content type of the Uri's path; see {@link #inferContentType(String)}.
     */
    public static int inferContentType(Uri uri) {
        return inferContentType(uri.getPath());
    }

    /**
     * Returns the content type of a file name: 2 (HLS) for .m3u8, else 3 (other).
     */
    public static int inferContentType(String fileName) {
        // Only .m3u8 is matched here; the library also gives 0 for .mpd names and 1 for .ism
        // names.
        if (fileName != null && fileName.toLowerCase(Locale.US).endsWith(".m3u8")) {
            return 2;
        }
        return 3;
    }

    /**
     * Asks for storage read permission if a Uri is a local file and it is not yet granted.
     *
     * @param context the activity that asks
     * @return true if permission was asked for
     */
    public static boolean maybeRequestReadExternalStoragePermission(Context context, Uri[] uris) {
        if (SDK_INT < 23) {
            return false;
        }
        for (Uri uri : uris) {
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme) || "file".equals(scheme)) {
                if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
                ((Activity) context).requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                return true;
            }
        }
        return false;
    }
}
