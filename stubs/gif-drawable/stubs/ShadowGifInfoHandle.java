// Stands in for the native library of android-gif-drawable behind pl.droidsonroids.gif.GifInfoHandle,
// which cannot load on the JVM: a Robolectric shadow that reads a GIF from its file descriptor and
// shows its first frame, still.
package stubs;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
public class ShadowGifInfoHandle {
    private static final Map<Long, BufferedImage> OPEN = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong();

    /** Loads no native library. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginalDescriptor) throws IOException {
        FileInputStream in = new FileInputStream(fd);
        in.getChannel().position(offset);
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("not a GIF");
        long ptr = NEXT.incrementAndGet();
        OPEN.put(ptr, image);
        return ptr;
    }

    @Implementation
    protected static int getWidth(long ptr) {
        return OPEN.get(ptr).getWidth();
    }

    @Implementation
    protected static int getHeight(long ptr) {
        return OPEN.get(ptr).getHeight();
    }

    @Implementation
    protected static int getNumberOfFrames(long ptr) {
        return 1;
    }

    /** Draws the first frame; -1: no next frame to wait for. */
    @Implementation
    protected static long renderFrame(long ptr, Bitmap bitmap) {
        BufferedImage image = OPEN.get(ptr);
        int w = image.getWidth(), h = image.getHeight();
        bitmap.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
        return -1;
    }

    @Implementation
    protected static void free(long ptr) {
        OPEN.remove(ptr);
    }
}
