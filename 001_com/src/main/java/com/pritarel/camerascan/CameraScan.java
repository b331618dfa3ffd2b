package com.pritarel.camerascan;

import android.app.Activity;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pritarel.camerascan.analyze.Analyzer;

/**
 * Scans with the phone's back camera: preview frames go to the analyzer, one at a time, while
 * analysis is on; the first result is handed to the callback on the main thread, optionally with
 * a beep. The preview is drawn into the given SurfaceView once its surface exists.
 */
public class CameraScan<T> implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface OnScanResultCallback<T> {
        void onScanResultCallback(AnalyzeResult<T> result);
    }

    private final Activity activity;
    private final SurfaceView previewView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private Analyzer<T> analyzer;
    private OnScanResultCallback<T> callback;
    private boolean analyzeImage = true;
    private boolean playBeep;
    private boolean torch;
    private volatile boolean analyzing;

    public CameraScan(Activity activity, SurfaceView previewView) {
        this.activity = activity;
        this.previewView = previewView;
    }

    public CameraScan<T> setAnalyzer(Analyzer<T> analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    public CameraScan<T> setOnScanResultCallback(OnScanResultCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public CameraScan<T> setAnalyzeImage(boolean analyze) {
        this.analyzeImage = analyze;
        return this;
    }

    public CameraScan<T> setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    /** Opens the camera and starts delivering frames; false when no camera can be opened. */
    public boolean startCamera() {
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) return false;
        camera.setPreviewCallback(this);
        if (previewView != null) {
            SurfaceHolder holder = previewView.getHolder();
            holder.addCallback(this);
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                surfaceCreated(holder);
            }
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception ignored) {
            // no preview on screen; frames may still come
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) camera.stopPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!analyzeImage || analyzer == null || analyzing || data == null || camera == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        analyzing = true;
        try {
            AnalyzeResult<T> result = analyzer.analyze(data, size.width, size.height);
            if (result != null && analyzeImage) {
                analyzeImage = false;
                if (playBeep) beep();
                mainHandler.post(() -> {
                    if (callback != null && !activity.isFinishing()) callback.onScanResultCallback(result);
                });
            }
        } finally {
            analyzing = false;
        }
    }

    private void beep() {
        try {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            mainHandler.postDelayed(tone::release, 300);
        } catch (RuntimeException ignored) {
            // no tone on this phone
        }
    }

    public boolean isTorchEnabled() {
        return torch;
    }

    public void enableTorch(boolean on) {
        if (camera == null) return;
        try {
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
            torch = on;
        } catch (RuntimeException ignored) {
            // no flash
        }
    }

    public void triggerAutoFocus() {
        if (camera == null) return;
        try {
            camera.cancelAutoFocus();
            camera.autoFocus((success, c) -> { });
        } catch (RuntimeException ignored) {
            // fixed focus
        }
    }

    public void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewView != null) previewView.getHolder().removeCallback(this);
    }
}
