/*
 * Captures a view to a bitmap off the main thread, then, back on the main thread, either starts an
 * ImageUploadTask with the bitmap, URL, form data and callback, or reports a capture failure to
 * the callback when no bitmap was produced.
 */
package com.quamenia.ad;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import java.util.Map;

public class ViewCaptureTask extends AsyncTask<Void, Void, Bitmap> {
    public final View view;
    public final String url;
    public final Map<String, String> formData;
    public final CaptureCallback callback;

    public ViewCaptureTask(View view, String url, Map<String, String> formData, CaptureCallback callback) {
        this.view = view;
        this.url = url;
        this.formData = formData;
        this.callback = callback;
    }

    @Override
    public Bitmap doInBackground(Void[] voids) {
        return BitmapCapture.capture(view);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            ImageUploadTask imageUploadTask = new ImageUploadTask(url, bitmap, formData, callback);
            // onPostExecute runs on the UI thread, which is where AsyncTask requires execute to be
            // called.
            imageUploadTask.execute(new Void[0]);
        } else {
            if (callback != null) {
                callback.onFailure("Failed to capture view");
            }
        }
    }
}
