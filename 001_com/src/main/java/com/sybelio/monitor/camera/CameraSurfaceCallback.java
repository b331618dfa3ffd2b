/*
 * Connects the TextureView's surface lifecycle to KhjAndroidCamera2. When a texture becomes
 * available, the buffer is sized and the camera opened; when the texture is destroyed, capture
 * stops. Size changes and frame updates are ignored.
 */
package com.sybelio.monitor.camera;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.TextureView;

import androidx.annotation.NonNull;

public class CameraSurfaceCallback implements TextureView.SurfaceTextureListener {
    private KhjAndroidCamera2 khjAndroidCamera2;
    private SurfaceHolder surfaceHolder;


    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        if (khjAndroidCamera2 != null) {
            khjAndroidCamera2.surfaceTextureAvailable(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        if (khjAndroidCamera2 != null) {
            khjAndroidCamera2.SurfaceDestroyed();
        }
        // Returning true lets the TextureView release the SurfaceTexture itself, after Stop has
        // torn down the session that used it.
        return true;

    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

    }

    public void setKhjAndroidCamera2(KhjAndroidCamera2 khjAndroidCamera2) {
        this.khjAndroidCamera2 = khjAndroidCamera2;
    }
}
