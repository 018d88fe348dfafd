/*
 * Maps a file name to an absolute path inside one named cache folder, creating that folder when it
 * is missing. resolveFile picks the base folder by API level, ensures the folder exists, then
 * joins the name. The file itself is not created.
 */
package com.galsavik.media.util.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * From API 19 the folder sits under the app's external files directory; below that it sits under
 * the app's internal files directory.
 */
public class CacheDirectory {

    private String dirName;
    private Context context;

    public CacheDirectory(Context context, String dirname) {
        this.context = context;
        this.dirName = dirname;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String externalDirPath() {
        String dirPath = null;
        try {
            File externalFilesDir = context.getExternalFilesDir(null);

            File cacheDir = new File(externalFilesDir, dirName);

            dirPath = cacheDir.getAbsolutePath();
        } catch (Exception e) {
        }

        return dirPath;
    }

    private String internalDirPath() {
        String dirPath = null;
        try {
            File dataDirFile = context.getFilesDir();
            File cacheDir = new File(dataDirFile, dirName);

            dirPath = cacheDir.getAbsolutePath();
        } catch (Exception e) {
        }

        return dirPath;
    }

    /**
     * A plain file standing in the folder's place is deleted and replaced by a folder. mkdir
     * creates only the last path level.
     */
    private void ensureDir(String dirPath) {
        File dirFile = new File(dirPath);
        if (dirFile.exists()) {
            if (!dirFile.isDirectory()) {
                if (dirFile.delete()) {
                    dirFile.mkdir();
                }
            }
        } else {
            dirFile.mkdir();
        }
    }

    /**
     * Returns null when the folder path could not be built; otherwise returns the absolute path of
     * fileName inside the folder.
     */
    public String resolveFile(String fileName) {

        String dirPath;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dirPath = externalDirPath();
        } else {
            dirPath = internalDirPath();
        }

        if (dirPath == null) return null;

        ensureDir(dirPath);

        return new File(dirPath, fileName).getAbsolutePath();
    }


}
