/*
 * Drives one Camera2 device that feeds raw frames to khjCamera and can show a preview on a
 * Camera2View. Start resolves the camera, picks the supported size nearest 640x480, starts a
 * handler thread, creates the ImageReader and hooks the view's texture listener. Once a texture is
 * available, SurfaceChanged opens the camera; CameraStateCallback.onOpened then stores the device
 * and calls StartPreview, which creates a session with a repeating record request. Each frame then
 * arrives on the handler thread in callOnImageAvailable. Failures in session setup, device errors,
 * disconnects and a destroyed texture all end in Stop, which releases everything in a fixed order.
 */
package com.sybelio.monitor.camera;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.pritarel.Camera;
import com.sybelio.monitor.utils.DebugUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * android.hardware.Camera2<br/>
 * Usage<br/>
 * 1, Start<br/>
 * 2, Stop<br/>
 */
public class KhjAndroidCamera2 {

    private final String TAG = "KhjCamera2";
    /**
     * Guards SurfaceChanged against opening the camera twice; it is set right after openCamera is
     * requested and cleared by Stop.
     */
    private boolean isOpenCamera;

    /**
     * Set by Start; a value of 0 stops frames from being pushed to khjCamera, while frames are
     * still acquired and the open-stream notification still fires.
     */
    private int type;
    private String cameraId;

    private CameraManager cameraManager;

    private CameraDevice camera = null;
    private CameraCaptureSession previewSession = null;

    private int camIdx;
    /**
     * Capture size actually used for the ImageReader and the preview buffer; the constructor seeds
     * it with the requested size, and Start overwrites it with the closest supported size.
     */
    private int w;
    private int h;
    /**
     * Values passed to Start are stored here; the capture size is chosen separately by
     * findClosestMatch.
     */
    private int width;
    private int height;
    /**
     * Sensor orientation read in Start and passed along with every frame.
     */
    private int oriention;
    private final int fmt;
    private final long userData;
    private final int fps;

    /**
     * True from the middle of Start until Stop. callOnImageAvailable drops frames while it is
     * false, and Stop returns early when it is false, so repeated Stop calls do nothing.
     */
    private boolean isRunning = false;
    /**
     * When true, the repeating request pins auto-exposure to the range [fps, fps]; Stop resets it
     * to true.
     */
    private boolean start_with_fps = true;
    private boolean isBack = false;
    /**
     * One-shot flag: Start sets it and the first frame clears it, so onCameraOpenStream fires once
     * per Start.
     */
    private boolean isCallCameraOpen = false;

    private CameraListener cameraListener;

    /**
     * Camera, session and ImageReader callbacks are all posted to this handler, so they run on the
     * single Cam2HandlerThread.
     */
    private Handler handler;
    private HandlerThread handlerThread = null;
    private ImageReader imageReader;

    private CameraSurfaceCallback cameraSurfaceCallback;
    private CameraImageAvailable cameraImageAvailable;
    private CameraStateCallback cameraStateCallback;

    private Camera2View camera2View;

    /**
     * Kept so the session callback can add it as a request target and so Stop can release it.
     */
    private Surface previewSurface;

    private Camera khjCamera;


    public KhjAndroidCamera2(
            int camIdx,
            int width,
            int height,
            int fmt,
            int fps,
            long userData,
            Camera2View camera2View,
            Camera khjCamera,
            CameraListener cameraListener) {
        this.camIdx = camIdx;
        this.w = width;
        this.h = height;
        this.fmt = fmt;
        this.userData = userData;
        this.fps = fps;
        this.camera2View = camera2View;
        this.khjCamera = khjCamera;
        this.cameraListener = cameraListener;
    }


    public void callOnImageAvailable(ImageReader imageReader) {

        if (!isRunning)
            return;

        // acquireLatestImage discards older queued frames, so a slow consumer skips frames instead
        // of exhausting the reader's three buffers.
        final Image img = imageReader.acquireLatestImage();
        if (img == null)
            return;

        try {
            final Image.Plane[] planes = img.getPlanes();
            final ByteBuffer y = planes[0].getBuffer();
            // Formats with fewer planes pass null buffers and zero strides for the missing planes.
            final ByteBuffer u = (planes.length > 1) ? planes[1].getBuffer() : null;
            final ByteBuffer v = (planes.length > 2) ? planes[2].getBuffer() : null;

            // A frame goes to khjCamera only when Start was given a non-zero type and the Y buffer
            // is direct; otherwise the image is just closed.
            if (khjCamera != null && type != 0 && y.isDirect()) {
                // The final argument is 0 for a back-facing camera and 2 for any other camera.
                khjCamera.camera2EncoderPush(
                        imageReader.getWidth(), imageReader.getHeight(), imageReader.getImageFormat(),
                        y, planes[0].getRowStride(), planes[0].getPixelStride(),
                        u, (u != null) ? planes[1].getRowStride() : 0, (u != null) ? planes[1].getPixelStride() : 0,
                        v, (v != null) ? planes[2].getRowStride() : 0, (v != null) ? planes[2].getPixelStride() : 0,
                        this.oriention,
                        this.isBack ? 0 : 2);
            }

            // Fires after the first acquired frame, whether or not that frame was pushed, which
            // shows that the stream is flowing.
            if (isCallCameraOpen && cameraListener != null) {
                isCallCameraOpen = false;
                cameraListener.onCameraOpenStream();
            }
            img.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps the view's current SurfaceTexture in a new Surface on each call; StartPreview keeps
     * that Surface in previewSurface, and Stop releases it.
     */
    private Surface getCamera2ViewSurface() {
        if (camera2View != null) {
            return new Surface(camera2View.getSurfaceTexture());
        }
        return null;
    }

    public void StartPreview() {

        try {
            DebugUtils.debug("开启预览");
            List<Surface> surfaces = new ArrayList<>();
            // The ImageReader surface is always a session output; the preview surface is added
            // only when a view exists.
            surfaces.add(imageReader.getSurface());

            Surface s = getCamera2ViewSurface();
            previewSurface = s;
            if (s != null)
                surfaces.add(s);

            // Session setup is asynchronous: onConfigured runs later on the handler thread, so
            // previewSession stays null until then.
            this.camera.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    DebugUtils.debug("CameraCaptureSession.StateCallback.onConfigured");

                    try {
                        // TEMPLATE_RECORD favours a steady frame rate for recording. Both outputs
                        // are targets of the same repeating request, so the preview and the
                        // encoder see the same frames.
                        CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                        builder.addTarget(imageReader.getSurface());

                        if (previewSurface != null)
                            builder.addTarget(previewSurface);

                        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);

                        if (start_with_fps) {
                            // Example: an fps of 15 yields the range [15, 15], which asks
                            // auto-exposure to hold exactly 15 frames per second.
                            Range<Integer> fpsRange = new Range<>(fps, fps);
                            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
                        }

                        // No capture callback is passed, because frames are read through the
                        // ImageReader rather than from capture results.
                        session.setRepeatingRequest(builder.build(), null, handler);

                        previewSession = session;

                    } catch (Exception e) {
                        DebugUtils.error(e.getMessage());
                        Stop();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    DebugUtils.error("CameraCaptureSession.StateCallback.onConfigureFailed");
                    Stop();
                }
            }, handler);

        } catch (Exception e) {
            DebugUtils.error(e.getMessage());
            Stop();
        }
    }

    public void CameraError(CameraDevice camera, int error) {

        // Teardown happens before the listener is notified, so isRunning is already false when
        // onCameraError runs.
        DebugUtils.error(TAG, "CameraDevice.StateCallback.onError: " + error);
        this.Stop();

        if (null != cameraListener) {
            cameraListener.onCameraError();
        }
    }

    public void SurfaceDestroyed() {
        DebugUtils.debug("SurfaceHolder.Callback.surfaceDestroyed");
        this.Stop();
    }

    public void SurfaceChanged() {

        DebugUtils.debug("SurfaceHolder.Callback.surfaceChanged");
        // Texture callbacks can arrive more than once; this flag stops a second openCamera call
        // while the first is open or pending.
        if (isOpenCamera) {
            DebugUtils.debug("相机已打开");
            return;
        }

        try {
            this.cameraStateCallback = new CameraStateCallback();
            cameraStateCallback.setKhjAndroidCamera2(this);
            // The opened device arrives through CameraStateCallback.onOpened on the handler
            // thread, which then calls setCamera and StartPreview.
            this.cameraManager.openCamera(this.cameraId, this.cameraStateCallback, handler);
            // Set only after openCamera returns without throwing; an access failure is rethrown
            // unchecked and leaves the flag false.
            isOpenCamera = true;
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns 0 on success, -1 for an unknown camera index, -2 when no CameraManager is available
     * and -10 when the sensor characteristics cannot be read. Only the -10 path calls Stop,
     * because the earlier returns happen before the thread and the reader exist.
     */
    public int Start(int width, int height, int type) {

        KhjAndroidCameraInfo2 info = KhjAndroidCameraInfo2.GetCameraInfo(camIdx);
        if (null == info) {
            DebugUtils.error("Invalid device index: " + camIdx);
            return -1;
        }

        this.isCallCameraOpen = true;
        this.type = type;
        this.width = width;
        this.height = height;
        // The capture size does not depend on the width and height arguments: it is the supported
        // size nearest 640x480, so the camera must report at least one size pair.
        int[] size = findClosestMatch(info, new int[]{640, 480});
        this.w = size[0];
        this.h = size[1];
        DebugUtils.debug("start Camera Size: " + Arrays.toString(size));
        DebugUtils.debug("suit Camera Size: " + this.w + " h:" + this.h);

        this.cameraId = info.id;
        this.isBack = info.facing == KhjAndroidCameraInfo2.FACING_BACK;

        this.cameraManager = KhjAndroidCameraInfo2.GetCameraManager();
        if (null == this.cameraManager)
            return -2;

        // A new handler thread is created on each Start; Stop quits it and waits for it to end.
        this.handlerThread = new HandlerThread("Cam2HandlerThread");
        this.handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());

        cameraImageAvailable = new CameraImageAvailable();
        cameraImageAvailable.setKhjAndroidCamera2(this);
        // Three buffers let up to three frames be held at once; fmt fixes the pixel layout that
        // callOnImageAvailable splits into planes.
        this.imageReader = ImageReader.newInstance(this.w, this.h, this.fmt, 3);
        this.imageReader.setOnImageAvailableListener(cameraImageAvailable, handler);

        // Set before the characteristics lookup so that Stop on the failure path actually tears
        // down the thread and reader created above.
        isRunning = true;

        try {
            CameraCharacteristics characteristics = KhjAndroidCameraInfo2.GetCameraManager().getCameraCharacteristics(this.cameraId);

            this.oriention = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            DebugUtils.debug("oriention:" + oriention);
        } catch (CameraAccessException e) {
            this.Stop();
            return -10;
        }

        if (this.camera2View != null) {
            this.cameraSurfaceCallback = new CameraSurfaceCallback();
            this.cameraSurfaceCallback.setKhjAndroidCamera2(this);
            camera2View.setSurfaceTextureListener(this.cameraSurfaceCallback);
            // A texture that already exists will not trigger onSurfaceTextureAvailable again, so
            // the camera is opened directly here.
            if (camera2View.isAvailable() && camera2View.getSurfaceTexture() != null) {
                surfaceTextureAvailable(camera2View.getSurfaceTexture());
            }
        }
        return 0;
    }


    public void surfaceTextureAvailable(SurfaceTexture surfaceTexture) {
        if (surfaceTexture != null) {
            // Sizes the texture's buffer to the capture size, so the preview receives w x h
            // frames, before the camera is opened.
            surfaceTexture.setDefaultBufferSize(w, h);
            this.SurfaceChanged();
        }
    }

    /**
     * supportedSize is a flat array of width, height pairs. The pair with the smallest sum of
     * absolute width and height differences wins, the first one wins a tie, and an exact match
     * ends the search. Example: target 640x480 against 1280x720, 800x600 and 320x240 gives
     * distances 880, 280 and 560, so 800x600 is returned. Returns null when the array holds no
     * pairs.
     */
    public static int[] findClosestMatch(KhjAndroidCameraInfo2 info2, int[] targetWidthHeight) {
        int[] bestMatch = null;
        int supportedSize[] = info2.supportedSize;
        // 当前的最小距离
        int minDifference = Integer.MAX_VALUE;

        for (int i = 0; i < supportedSize.length; i += 2) {
            int widthDiff = Math.abs(supportedSize[i] - targetWidthHeight[0]);
            int heightDiff = Math.abs(supportedSize[i + 1] - targetWidthHeight[1]);
            int currentDifference = widthDiff + heightDiff;
            if (currentDifference == 0) {
                // 完全匹配，可以直接返回这个组合
                bestMatch = new int[]{supportedSize[i], supportedSize[i + 1]};
                break;
            } else if (currentDifference < minDifference) {
                // 如果找到了更接近的组合，更新最小距离和最佳匹配
                minDifference = currentDifference;
                bestMatch = new int[]{supportedSize[i], supportedSize[i + 1]};
            }
        }
        return bestMatch;
    }


    public void Stop() {
        try {
            // Several callbacks lead to Stop, such as errors, disconnects and a destroyed texture;
            // this check keeps a later call from repeating the teardown.
            if (!isRunning) {
                return;
            }
            isOpenCamera = false;
            isRunning = false;

            DebugUtils.debug("Stopping..");

            // The session is closed before the device it belongs to, and the preview surface it
            // used is released afterwards.
            if (null != previewSession) {
                previewSession.close();
                previewSession = null;
            }

            if (null != this.camera) {
                this.camera.close();
                this.camera = null;
            }

            if (null != this.previewSurface) {
                this.previewSurface.release();
                this.previewSurface = null;
            }

            // Detaching the listener keeps later texture events from calling back into this
            // stopped instance.
            if (this.camera2View != null) {
                this.camera2View.setSurfaceTextureListener(null);
            }

            if (null != this.handlerThread) {
                // quitSafely lets already-queued callbacks finish before the looper ends.
                this.handlerThread.quitSafely();
                try {
                    // Stop is often called from camera or session callbacks that run on this same
                    // thread, and joining there would make the thread wait on itself forever, so
                    // the join is skipped in that case.
                    if (this.handlerThread.getId() != Thread.currentThread().getId()) {
                        DebugUtils.debug("Wait thread..");
                        this.handlerThread.join();
                        DebugUtils.debug("Wait thread done");
                    }
                    // Not reached if the join is interrupted; the thread and handler fields then
                    // stay set.
                    this.handlerThread = null;
                    this.handler = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Closed only after the handler thread has ended, or from that thread itself, so no
            // image callback can be running on the reader while it closes.
            if (null != this.imageReader) {
                this.imageReader.close();
                this.imageReader = null;
            }

            start_with_fps = true;
            DebugUtils.debug("Stopped.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the size chosen in Start, or the constructor's width and height before Start runs.
     */
    public int[] getSize() {
        return new int[]{w, h};
    }

    /**
     * Called by CameraStateCallback.onOpened; StartPreview reads this field, so it must be set
     * first.
     */
    public void setCamera(CameraDevice camera) {
        this.camera = camera;
    }


    /**
     * Start installs its listener on whichever view is held at that time, and StartPreview takes
     * its surface from that same view.
     */
    public void setSurface(Camera2View camera2View) {
        this.camera2View = camera2View;
    }
}
