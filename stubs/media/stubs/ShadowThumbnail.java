package stubs;

import android.graphics.Bitmap;

import com.pritarel.Thumbnail;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native library "thumbnail" behind com.pritarel.Thumbnail: a video's picture is
 * a solid bitmap of its first frame's colour, its length comes from its frame count.
 */
@Implements(Thumbnail.class)
public class ShadowThumbnail {

    @Implementation
    protected static Bitmap native_getThumbnail(String url, int width, int height, Bitmap.Config config) {
        int[] counts = PlainMedia.count(url);
        if (counts == null && !new java.io.File(url == null ? "" : url).isFile()) return null;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config == null ? Bitmap.Config.RGB_565 : config);
        bitmap.eraseColor(0xFF000000 | (counts == null ? PlainMedia.DEFAULT_COLOR : counts[1]));
        return bitmap;
    }

    @Implementation
    protected static int native_getThumbnail2(String in, String out, int width, int height) {
        int[] counts = PlainMedia.count(in);
        if (counts == null && !new java.io.File(in == null ? "" : in).isFile()) return -1;
        return ShadowGlVideoDecodec2.writeJpeg(out, counts == null ? PlainMedia.DEFAULT_COLOR : counts[1], Math.max(1, width), Math.max(1, height)) ? 0 : -1;
    }

    @Implementation
    protected static long native_getVideoFileTotalTime(String url) {
        return PlainMedia.durationMs(url);
    }
}
