package stubs;

import android.graphics.Bitmap;
import android.view.Surface;

import com.pritarel.glVideoDecodec2;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the native library "videoDecodec2" behind com.pritarel.glVideoDecodec2 (live and
 * SD-card decoding and rendering): each plain frame shows as a solid picture of its colour on the
 * surface, its pts is reported back as rendered, audio passes straight through to the sync
 * callback, and a snapshot writes a real JPEG of the last frame.
 */
@Implements(glVideoDecodec2.class)
public class ShadowGlVideoDecodec2 {
    @RealObject
    private glVideoDecodec2 real;
    private Surface surface;
    private volatile int color = PlainMedia.DEFAULT_COLOR;
    private volatile long frames;
    private volatile boolean audio, hw, pause, full, live, sync;
    private volatile int speed = 1, displayMode;

    @Implementation
    protected void native_videoDecodecInit() {
    }

    @Implementation
    protected void native_videoDecodecDestroy() {
        surface = null;
    }

    @Implementation
    protected int native_videoDecodec_createSurface(Surface s) {
        surface = s;
        PlainMedia.paint(surface, color);
        return 0;
    }

    @Implementation
    protected int native_videoDecodec_setSurface() {
        PlainMedia.paint(surface, color);
        return 0;
    }

    @Implementation
    protected int native_videoDecodec_destorySurface() {
        surface = null;
        return 0;
    }

    @Implementation
    protected int native_videoDecodec(byte[] buf, long pts) {
        if (buf == null) return -1;
        color = PlainMedia.colorOf(buf);
        frames++;
        if (!pause) PlainMedia.paint(surface, color);
        ReflectionHelpers.callInstanceMethod(real, "renderPts", ClassParameter.from(long.class, pts));
        return 0;
    }

    @Implementation
    protected int native_videodecodecWriteAudio(byte[] data, long pts) {
        if (audio && data != null) {
            ReflectionHelpers.callInstanceMethod(real, "naitveSyncAudioCallback", ClassParameter.from(byte[].class, data));
        }
        return 0;
    }

    @Implementation
    protected void native_videodecodecEnableAudio() {
        audio = true;
    }

    @Implementation
    protected void native_videodecodecDisableAudio() {
        audio = false;
    }

    @Implementation
    protected int native_videoDecodecTakeJpeg(String path) {
        boolean ok = writeJpeg(path, color, 64, 36);
        if (ok) {
            new Thread(() -> ReflectionHelpers.callInstanceMethod(real, "takeJpeg",
                    ClassParameter.from(String.class, path), ClassParameter.from(boolean.class, true)), "decoder-jpeg").start();
        }
        return ok ? 0 : -1;
    }

    /** Writes a solid picture of the colour as a JPEG file. */
    public static boolean writeJpeg(String path, int rgb, int w, int h) {
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF000000 | rgb);
            try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return f.length() > 0;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    @Implementation
    protected void native_videoDecodecSetSpeed(int s) {
        speed = s;
    }

    @Implementation
    protected int native_videoDecodecGetSpeed() {
        return speed;
    }

    @Implementation
    protected void native_videoDecodecSetHw(boolean h) {
        hw = h;
    }

    @Implementation
    protected boolean native_videoDecodecGetHw() {
        return hw;
    }

    @Implementation
    protected void native_videoDecodecSetPause(boolean p) {
        pause = p;
    }

    @Implementation
    protected boolean native_videoDecodecGetPause() {
        return pause;
    }

    @Implementation
    protected void native_videoDecodecReinit() {
        frames = 0;
    }

    @Implementation
    protected void native_videoDecodecCleanCache() {
    }

    @Implementation
    protected int native_videoDecodecSetDisplayMOde(int mode) {
        displayMode = mode;
        return 0;
    }

    @Implementation
    protected void native_videoDecodecSetFull(boolean f) {
        full = f;
    }

    @Implementation
    protected boolean native_videodecodecGetFull() {
        return full;
    }

    @Implementation
    protected void native_videoDecodecSetLive(boolean l) {
        live = l;
    }

    @Implementation
    protected boolean native_videoDecodecGetLive() {
        return live;
    }

    @Implementation
    protected void native_videoDecodecSetSync(boolean s) {
        sync = s;
    }

    @Implementation
    protected boolean native_videoDecodecGetSync() {
        return sync;
    }

    /** Frames decoded so far. */
    public long frames() {
        return frames;
    }

    /** Colour of the picture shown now. */
    public int color() {
        return color;
    }

    public int displayMode() {
        return displayMode;
    }
}
