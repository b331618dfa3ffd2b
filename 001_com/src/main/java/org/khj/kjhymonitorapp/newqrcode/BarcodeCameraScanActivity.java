package org.khj.kjhymonitorapp.newqrcode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.pritarel.camerascan.AnalyzeResult;
import com.pritarel.camerascan.CameraScan;
import com.pritarel.camerascan.analyze.Analyzer;

/**
 * Base of a QR scan screen: shows getLayoutId(), puts a camera preview behind it and hands each
 * result to onScanResultCallback. The camera starts once the CAMERA permission is granted.
 */
public abstract class BarcodeCameraScanActivity extends AppCompatActivity implements CameraScan.OnScanResultCallback<Result> {
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 0x86;

    protected CameraScan<Result> mCameraScan;
    protected SurfaceView previewView;
    /** True once the camera has been released; no focus or torch calls after that. */
    protected boolean cameraIsRelease = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initUI();
    }

    public abstract int getLayoutId();

    public abstract Analyzer<Result> createAnalyzer();

    public void initUI() {
        previewView = new SurfaceView(this);
        ViewGroup content = findViewById(android.R.id.content);
        content.addView(previewView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCameraScan = new CameraScan<>(this, previewView);
        initCameraScan(mCameraScan);
        startCamera();
    }

    public void initCameraScan(CameraScan<Result> cameraScan) {
        cameraScan.setAnalyzer(createAnalyzer()).setOnScanResultCallback(this);
    }

    public CameraScan<Result> getCameraScan() {
        return mCameraScan;
    }

    protected void startCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraIsRelease = !mCameraScan.startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    protected void releaseCamera() {
        cameraIsRelease = true;
        if (mCameraScan != null) mCameraScan.release();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
