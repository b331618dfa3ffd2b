package com.sybelio.monitor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.engine.CropFileEngine;

import java.io.File;

/**
 * Crops a picked picture to the given size: the largest centred part of the picture's shape
 * (free style) or of the size's shape, scaled to the size.
 */
public class ImageFileCropEngine implements CropFileEngine {
    private final int width;
    private final int height;
    private boolean freeStyleCropEnabled;
    private boolean circleDimmedLayer = true;

    public ImageFileCropEngine(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSetFreeStyleCropEnabled(boolean enabled) {
        this.freeStyleCropEnabled = enabled;
    }

    public void setSetCircleDimmedLayer(boolean circle) {
        this.circleDimmedLayer = circle;
    }

    @Override
    public String onStartCrop(Context context, String sourcePath, String targetDir) {
        Bitmap source = BitmapFactory.decodeFile(sourcePath);
        if (source == null) {
            return "";
        }
        Bitmap result;
        if (freeStyleCropEnabled) {
            float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
            result = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
        } else {
            float ratio = (float) width / height;
            int cropW = source.getWidth();
            int cropH = Math.round(cropW / ratio);
            if (cropH > source.getHeight()) {
                cropH = source.getHeight();
                cropW = Math.round(cropH * ratio);
            }
            Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - cropW) / 2,
                    (source.getHeight() - cropH) / 2, cropW, cropH);
            result = Bitmap.createScaledBitmap(part, width, height, true);
        }
        String path = new File(targetDir, "crop_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        return FileUtil.saveBitmapToStorage(result, path, 100) ? path : "";
    }
}
