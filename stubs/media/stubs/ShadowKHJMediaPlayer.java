package stubs;

import android.view.Surface;

import com.pritarel.KHJMediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

/**
 * Stands in for the native library "KHJMediaPlayer" behind com.pritarel.KHJMediaPlayer (cloud clips
 * by URL, local recordings by path): opening reports ready (or open failed for a missing local
 * file), playing advances the position at the play rate and reports completed at the end, the
 * picture is a solid frame on the surface. Events arrive on the player's own thread, as from the
 * native player. A plain recording's length is its frame count; a cloud clip by URL lasts an hour
 * (longer than any segment the cloud lists, so a seek into one stays inside it); any other source
 * lasts 10 s.
 */
@Implements(KHJMediaPlayer.class)
public class ShadowKHJMediaPlayer {
    private static final long CLOUD_LENGTH_MS = 3_600_000, OTHER_LENGTH_MS = 10_000;

    @RealObject
    private KHJMediaPlayer real;
    private volatile String url;
    private volatile long duration, position;
    private volatile float rate = 1f;
    private volatile boolean playing, full;
    private volatile int volume = 100, rotate, displayMode;
    private volatile Surface surface;
    private volatile Thread clock;

    @Implementation
    protected void native_KHJMediaPlayer_init() {
    }

    @Implementation
    protected void native_KHJMediaPlayer_deinit() {
        playing = false;
        clock = null;
    }

    @Implementation
    protected int native_KHJMediaPlayer_open(String u) {
        url = u;
        position = 0;
        boolean remote = u != null && (u.startsWith("http://") || u.startsWith("https://"));
        if (!remote && (u == null || !new File(u).isFile())) {
            notifyLater(KHJMediaPlayer.MSG_OPEN_FILE_FAILED, 0, 0);
            return -1;
        }
        long d = remote ? -1 : PlainMedia.durationMs(u);
        duration = d > 0 ? d : remote ? CLOUD_LENGTH_MS : OTHER_LENGTH_MS;
        notifyLater(KHJMediaPlayer.MSG_READY, 0, 0);
        return 0;
    }

    @Implementation
    protected int native_KHJMediaPlayer_close() {
        playing = false;
        clock = null;
        url = null;
        return 0;
    }

    @Implementation
    protected long native_KHJMediaPlayer_getDuration() {
        return duration;
    }

    @Implementation
    protected long native_KHJMediaPlayer_getCurrentDuration() {
        return position;
    }

    @Implementation
    protected void native_KHJMediaPlayer_setPlayRate(float r) {
        rate = r;
    }

    @Implementation
    protected float native_KHJMediaPlayer_playRate() {
        return rate;
    }

    @Implementation
    protected int native_KHJMediaPlayer_seek(long pts) {
        position = Math.max(0, Math.min(duration, pts));
        notifyLater(KHJMediaPlayer.MSG_SEEK_COMPLETED, 0, 0);
        return 0;
    }

    @Implementation
    protected int native_KHJMediaPlayer_play() {
        if (url == null) return -1;
        playing = true;
        PlainMedia.paint(surface, PlainMedia.DEFAULT_COLOR);
        Thread t = new Thread(() -> {
            while (clock == Thread.currentThread()) {
                sleep(100);
                if (!playing) continue;
                position = Math.min(duration, position + (long) (100 * rate));
                if (position >= duration) {
                    playing = false;
                    clock = null;
                    event(KHJMediaPlayer.MSG_COMPLETED, 0, 0);
                }
            }
        }, "media-player");
        t.setDaemon(true);
        clock = t;
        t.start();
        return 0;
    }

    @Implementation
    protected int native_KHJMediaPlayer_stop() {
        playing = false;
        clock = null;
        return 0;
    }

    @Implementation
    protected int native_KHJMediaPlayer_reset() {
        native_KHJMediaPlayer_stop();
        position = 0;
        return 0;
    }

    @Implementation
    protected boolean native_KHJMediaPlayer_isPlaying() {
        return playing;
    }

    @Implementation
    protected boolean native_KHJMediaPlayer_setRotate(int angle) {
        rotate = angle;
        return true;
    }

    @Implementation
    protected int native_KHJMediaPlayer_getRatotate() {
        return rotate;
    }

    @Implementation
    protected int native_KHJMediaPlayer_setDisplayMOde(int mode) {
        displayMode = mode;
        return 0;
    }

    @Implementation
    protected void native_KHJMediaPlayer_setFull(boolean f) {
        full = f;
    }

    @Implementation
    protected boolean native_KHJMediaPlayer_getFull() {
        return full;
    }

    @Implementation
    protected int native_KHJMediaPlayer_setVolume(int v) {
        volume = v;
        return 0;
    }

    @Implementation
    protected int native_KHJMediaPlayer_setSurface(Surface s) {
        surface = s;
        PlainMedia.paint(s, PlainMedia.DEFAULT_COLOR);
        return 0;
    }

    @Implementation
    protected void native_KHJMediaPlayer_resume() {
        playing = url != null;
    }

    @Implementation
    protected void native_KHJMediaPlayer_suspend() {
        playing = false;
    }

    public String url() {
        return url;
    }

    public int volume() {
        return volume;
    }

    private void notifyLater(int msg, int a1, int a2) {
        Thread t = new Thread(() -> {
            sleep(20);
            event(msg, a1, a2);
        }, "media-player-event");
        t.setDaemon(true);
        t.start();
    }

    private void event(int msg, int a1, int a2) {
        ReflectionHelpers.callInstanceMethod(real, "notify_event", ClassParameter.from(int.class, msg),
                ClassParameter.from(int.class, a1), ClassParameter.from(int.class, a2));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
