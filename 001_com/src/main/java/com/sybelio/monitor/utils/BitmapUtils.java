package com.sybelio.monitor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * Alarm pictures.
 */
public class BitmapUtils {

    /**
     * A three-lens camera sends its alarm picture as the lenses' images side by side in one strip;
     * this stacks them one above the other so the picture fits a phone. A picture that is not at
     * least three times as wide as high comes back as it is. Null when the file is no picture.
     */
    public static Bitmap getThreeCameraAlarmBitmap(String path) {
        Bitmap strip = BitmapFactory.decodeFile(path);
        if (strip == null || strip.getWidth() < strip.getHeight() * 3) {
            return strip;
        }
        int w = strip.getWidth() / 3;
        int h = strip.getHeight();
        Bitmap stacked = Bitmap.createBitmap(w, h * 3, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(stacked);
        for (int i = 0; i < 3; i++) {
            Bitmap part = Bitmap.createBitmap(strip, i * w, 0, w, h);
            canvas.drawBitmap(part, 0, i * h, null);
            part.recycle();
        }
        strip.recycle();
        return stacked;
    }
}
