package com.sybelio.monitor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.engine.CompressFileEngine;

import java.io.File;

/**
 * Compresses a picked picture: at most 1080 px on its longer side, JPEG quality 80. Pictures under
 * 100 KB are kept as they are.
 */
public class ImageFileCompressEngine implements CompressFileEngine {
    private static final int MAX_SIDE = 1080;
    private static final long KEEP_UNDER_BYTES = 100 * 1024;

    @Override
    public String onStartCompress(Context context, String sourcePath, String targetDir) {
        File source = new File(sourcePath);
        if (source.length() < KEEP_UNDER_BYTES) {
            return sourcePath;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
        if (bitmap == null) {
            return sourcePath;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * MAX_SIDE / longer),
                    Math.max(1, bitmap.getHeight() * MAX_SIDE / longer), true);
        }
        String path = new File(targetDir, "compress_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        return FileUtil.saveBitmapToStorage(bitmap, path, 80) ? path : sourcePath;
    }
}
