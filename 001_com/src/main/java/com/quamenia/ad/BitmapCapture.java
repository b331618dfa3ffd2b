package com.quamenia.ad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Screenshot of the container a splash or banner ad was shown in, uploaded to the engine with the
 * ids of the request.
 */
public final class BitmapCapture {

    public static String uploadUrl() {
        return AdManager2.engineUrl() + "Log/uploadImage";
    }

    public static void capture(String requestId, String posId, String requestBy, String deliverId,
                               ViewGroup container, CaptureCallback callback) {
        if (container == null) {
            if (callback != null) {
                callback.onFailure("container is null");
            }
            return;
        }
        Map<String, String> form = new HashMap<>();
        form.put("requestId", String.valueOf(requestId));
        form.put("posId", String.valueOf(posId));
        form.put("requestBy", String.valueOf(requestBy));
        form.put("deliverId", String.valueOf(deliverId));
        new ViewCaptureTask(container, uploadUrl(), form, callback).execute();
    }

    /** The view as drawn, or null when it has no size yet. */
    public static Bitmap capture(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
