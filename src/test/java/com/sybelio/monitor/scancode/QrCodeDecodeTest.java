package com.sybelio.monitor.scancode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.google.zxing.Result;
import com.pritarel.camerascan.AnalyzeResult;
import com.pritarel.camerascan.analyze.Analyzer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.khj.kjhymonitorapp.newqrcode.BarcodeCameraScanActivity;
import org.khj.kjhymonitorapp.newqrcode.DecodeConfig;
import org.khj.kjhymonitorapp.newqrcode.DecodeFormatManager;
import org.khj.kjhymonitorapp.newqrcode.analyze.MultiFormatAnalyzer;
import org.khj.kjhymonitorapp.newqrcode.util.CodeUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * QR codes the app makes are read back both ways the scan screen reads them: from a picture file
 * (the album) and from camera preview frames through the analyzer, in the centre area the scan
 * screen sets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeDecodeTest {
    private static final String SHARE = "{\"code\":\"AB12CD34\",\"deviceUid\":\"UIDTEST000000000001\"}";

    @Test
    public void pictureFileIsDecoded() throws Exception {
        Bitmap code = CodeUtils.createQRCode(SHARE, 300, Color.BLACK);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        code.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        Bitmap read = CodeUtils.getDecodeAbleBitmap(file.getAbsolutePath());
        assertEquals(SHARE, CodeUtils.parseCode(read));
        assertNull(CodeUtils.parseCode(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    /** A camera frame (NV21) showing the code centred on a white ground. */
    public static byte[] frame(Bitmap code, int width, int height) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 0xFF);
        int left = (width - code.getWidth()) / 2, top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                int c = code.getPixel(x, y);
                nv21[(top + y) * width + left + x] = (byte) ((Color.red(c) + Color.green(c) + Color.blue(c)) / 3);
            }
        }
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 0x80);
        return nv21;
    }

    @Test
    public void previewFrameIsDecodedInTheCentreArea() {
        MultiFormatAnalyzer analyzer = new MultiFormatAnalyzer(new DecodeConfig()
                .setHints(DecodeFormatManager.QR_CODE_HINTS).setFullAreaScan(false).setAreaRectRatio(0.8f));
        Bitmap code = CodeUtils.createQRCode("S=home,P=12345678", 200, Color.BLACK);
        AnalyzeResult<Result> result = analyzer.analyze(frame(code, 640, 480), 640, 480);
        assertNotNull(result);
        assertEquals("S=home,P=12345678", result.getResult().getText());
        assertNull(analyzer.analyze(frame(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 640, 480), 640, 480));
    }

    /** A scan screen with the analyzer the app's scan screen builds. */
    public static class ScanScreen extends BarcodeCameraScanActivity {
        String text;

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public Analyzer<Result> createAnalyzer() {
            return new MultiFormatAnalyzer(new DecodeConfig().setHints(DecodeFormatManager.QR_CODE_HINTS)
                    .setFullAreaScan(false).setAreaRectRatio(0.8f));
        }

        @Override
        public void onScanResultCallback(AnalyzeResult<Result> result) {
            text = result.getResult().getText();
        }
    }

    @Test
    public void cameraFramesReachTheScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ScanScreen screen = Robolectric.buildActivity(ScanScreen.class).setup().get();
        Field f = com.pritarel.camerascan.CameraScan.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(screen.getCameraScan());
        assertNotNull("camera opened", camera);
        ShadowCamera shadow = shadowOf(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap code = CodeUtils.createQRCode(SHARE, Math.min(size.width, size.height) * 3 / 4, Color.BLACK);
        shadow.invokePreviewCallback(frame(code, size.width, size.height));
        ShadowLooper.idleMainLooper();
        assertEquals(SHARE, screen.text);
        // one result only: analysis stops after it
        screen.text = null;
        shadow.invokePreviewCallback(frame(code, size.width, size.height));
        ShadowLooper.idleMainLooper();
        assertNull(screen.text);
    }
}
