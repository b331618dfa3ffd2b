package com.sybelio.monitor.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import android.util.Log;

/**
 * The phone's cameras as the video call sees them, read once from the Camera2 CameraManager:
 * each camera's id, its facing (0 back, 1 front, as KhjAndroidCamera2 reads it) and its YUV sizes
 * as a flat array of width,height pairs.
 */
public class KhjAndroidCameraInfo2 {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private static CameraManager cameraManager;

    public String id;
    public int facing;
    public int[] supportedSize;

    public static void SetCameraManager(CameraManager manager) {
        cameraManager = manager;
    }

    public static CameraManager GetCameraManager() {
        return cameraManager;
    }

    public static int GetCameraCount() {
        if (cameraManager == null) return 0;
        try {
            return cameraManager.getCameraIdList().length;
        } catch (CameraAccessException | RuntimeException e) {
            Log.e("KhjAndroidCameraInfo2", "camera list: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Index of the first camera facing the given way (0 back, 1 front); 0 when none does.
     */
    public static int getTypeCameraIdx(int facing) {
        for (int i = 0; i < GetCameraCount(); i++) {
            KhjAndroidCameraInfo2 info = GetCameraInfo(i);
            if (info != null && info.facing == facing) return i;
        }
        return 0;
    }

    /**
     * The camera at this index, or null for an index out of range or unreadable characteristics.
     */
    public static KhjAndroidCameraInfo2 GetCameraInfo(int index) {
        if (cameraManager == null) return null;
        try {
            String[] ids = cameraManager.getCameraIdList();
            if (index < 0 || index >= ids.length) return null;
            CameraCharacteristics c = cameraManager.getCameraCharacteristics(ids[index]);
            KhjAndroidCameraInfo2 info = new KhjAndroidCameraInfo2();
            info.id = ids[index];
            Integer lens = c.get(CameraCharacteristics.LENS_FACING);
            info.facing = (lens != null && lens == CameraCharacteristics.LENS_FACING_FRONT) ? FACING_FRONT : FACING_BACK;
            StreamConfigurationMap map = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = map == null ? null : map.getOutputSizes(android.graphics.ImageFormat.YUV_420_888);
            if (sizes == null || sizes.length == 0) {
                info.supportedSize = new int[]{640, 480};
            } else {
                info.supportedSize = new int[sizes.length * 2];
                for (int i = 0; i < sizes.length; i++) {
                    info.supportedSize[2 * i] = sizes[i].getWidth();
                    info.supportedSize[2 * i + 1] = sizes[i].getHeight();
                }
            }
            return info;
        } catch (CameraAccessException | RuntimeException e) {
            Log.e("KhjAndroidCameraInfo2", "camera info: " + e.getMessage());
            return null;
        }
    }
}
