// Stands in for PictureSelector v3's PictureFileUtils (com.luck.picture.lib.utils).
package com.luck.picture.lib.utils;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    /** The folder picked files, crops and compressions are kept in. */
    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    /** Empties that folder. */
    public static void deleteCacheDirFile(Context context, int type) {
        File[] files = getCacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
