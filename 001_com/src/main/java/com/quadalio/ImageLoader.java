/*
 * Loads an image from a URL or path on a background thread into the inherited frames and into
 * frameData, and can decode animated GIFs frame by frame. loadFrames starts a DownloadTask. The
 * task first checks the response's Content-Type with isGifUrl, following 301/302 redirects. It
 * then reads the stream: other data becomes one Bitmap with delay 0, and GIF data is parsed and
 * decoded into one Bitmap per frame. On success it calls listener.onLoaded, so setListener should
 * come before loadFrames. getSize and getLength read the first frame and throw until a load has
 * filled frames.
 */
package com.quadalio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quadalio.utils.AdViewUtils;
import com.quadalio.utils.gif.GifDecoder;
import com.quadalio.utils.gif.GifHeader;
import com.quadalio.utils.gif.GifHeaderParser;
import com.quadalio.utils.gif.StandardGifDecoder;
import com.quadalio.utils.gif.TestUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class ImageLoader extends AnimatedBitmapSource {
    /**
     * One delay per frame, in frame order. It is {0} for a single image, and holds the decoder's
     * getDelay values for a GIF.
     */
    public class FrameDelays {
        //延时
        public int[] delays;
    }

    public class DownloadTask implements Runnable {
        public String url;
        /**
         * 0 decodes the data as a single bitmap and 1 decodes it as a GIF. run sets it only from
         * the header check.
         */
        public int gifFlag = 0;

        public DownloadTask(String urlStr) {
            this.url = urlStr;
        }

        /**
         * Returns null for a null or blank string. Returns true when any header whose name
         * contains "Content-Type" has a value containing "image/gif". Returns false otherwise, and
         * also after any exception.
         */
        public final Boolean isGifUrl(String urlStr) {
            if (urlStr == null) return null;
            if (urlStr.trim().equals("")) return null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(urlStr);
                boolean isRedirect = true;
                int code = -1;
                // Visiting a URL a second time ends the loop, which stops redirect cycles; the
                // last open connection is the one whose headers are checked.
                Set<String> visited = new HashSet<String>();
                // The first pass always runs; after that the loop repeats only while the response
                // is 301 or 302 and names a Location not yet visited, reconnecting to it.
                while (isRedirect || 302 == code || 301 == code) {
                    isRedirect = false;
                    if (!visited.add(url.toString())) {
                        break;
                    }
                    // Disconnects the previous hop before the next connection is opened.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if ("https".equalsIgnoreCase(url.getProtocol())) {
                        conn = (HttpsURLConnection) url.openConnection();
                    } else {
                        conn = (HttpURLConnection) url.openConnection();
                    }
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Location is read whatever the code is. For example, a 200 response with a
                    // Location header updates url, but the while condition then fails, so the 200
                    // connection's headers are checked.
                    code = conn.getResponseCode();
                    String loca = conn.getHeaderField("Location");
                    if (!TextUtils.isEmpty(loca)) {
                        url = new URL(loca);
                    } else {
                        // A response without Location is final, so its headers are the ones
                        // examined.
                        break;
                    }
                }

                // The header name must contain "Content-Type" with that exact case, and the null
                // key is skipped.
                for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                    if (entry != null) {
                        if (entry.getKey() != null && entry.getKey().contains("Content-Type")) {
                            List<String> value = entry.getValue();
                            for (String string : value) {
                                if (string.contains("image/gif")) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return false;
        }

        @Override
        public void run() {
            // The flag comes only from the response header and not from the bytes; the first three
            // bytes are checked again below.
            if (isGifUrl(url)) gifFlag = 1;

            InputStream reader = null;
            try {
                reader = (InputStream) AdViewUtils.getInputStreamOrPath(context, url, 0);
                if (gifFlag == 0) {
                    // Single-image path: one frame with delay 0.
                    frames = new Bitmap[1];
                    frames[0] = BitmapFactory.decodeStream(reader);
                    frameData.delays = new int[1];
                    frameData.delays[0] = 0;
                } else if (gifFlag == 1) {
                    GifDecoder.BitmapProvider provider = new SimpleBitmapProvider();

                    // The whole stream is read into memory before the size and signature checks.
                    byte[] gifBytes = TestUtil.isToBytes(reader);
                    // Data shorter than 10 bytes, or not starting with "GIF", ends the task
                    // without calling the listener.
                    if (gifBytes.length < 10) {
                        return;
                    }
                    if (gifBytes[0] != 'G' || gifBytes[1] != 'I' || gifBytes[2] != 'F') {
                        return;
                    }

                    GifHeaderParser headerParser = new GifHeaderParser();
                    headerParser.setData(gifBytes);
                    GifHeader gifHeader = headerParser.parseHeader();

                    GifDecoder gifDecoder = new StandardGifDecoder(provider);
                    gifDecoder.setData(gifHeader, gifBytes);
                    frameData.delays = new int[gifDecoder.getFrameCount()];
                    // Delays are filled by frame index before any frame is decoded.
                    for (int m = 0; m < frameData.delays.length; m++) {
                        frameData.delays[m] = gifDecoder.getDelay(m);
                    }
                    int frameCount = gifDecoder.getFrameCount();
                    Bitmap[] bitmaps = new Bitmap[frameCount];
                    // Each pass advances the decoder and then reads a frame, so bitmaps are filled
                    // in order.
                    for (int k = 0; k < frameCount; k++) {
                        gifDecoder.advance();
                        Bitmap bitmap = gifDecoder.getNextFrame();
                        bitmaps[k] = bitmap;
                    }
                    // frames is replaced only once every frame has been decoded.
                    frames = bitmaps;

                    // A GIF with zero frames skips this step, since frames[0] would not exist.
                    if (frameCount > 0) {
                        reduceToLimit(frames[0].getWidth());
                        reduceToLimit((int) (frames[0].getHeight() / Math.pow(10, clickCount)));
                    }
                }
                // Reached by both decode paths. An exception before this line skips the callback.
                listener.onLoaded();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the stream on success, on an early return and after an exception.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Allocates a new Bitmap or array on every request. Its release methods do nothing, so freed
     * buffers are simply left to garbage collection.
     */
    public static class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] ints) {
        }
    }

    public ImageLoader(Context context, String path) {
        super(context, path);
    }

    /**
     * Written by DownloadTask.run on the worker thread and returned by getFrameData.
     */
    public FrameDelays frameData = new FrameDelays();

    public RainController.OnAdLoadedListener listener;

    public void setListener(RainController.OnAdLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadFrames() {
        // Returns at once. Each call starts a new thread, and results arrive later through
        // listener.onLoaded on that thread.
        new Thread(new ImageLoader.DownloadTask(path)).start();
    }

    /**
     * First frame's height divided by 10^clickCount and truncated. For example, a height of 500
     * gives 500 with clickCount 0 and 50 with clickCount 1.
     */
    @Override
    public int getSize() {
        try {
            if (frames != null && frames.length > 0) {
                return (int) (frames[0].getHeight() / Math.pow(10.0, clickCount));
            } else {
                throw new Exception("mStandardBitmap is fail");
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * First frame's width divided by 10^clickCount, with the same truncation and the same failure
     * when there are no frames.
     */
    @Override
    public int getLength() {
        try {
            if (frames != null && frames.length > 0) {
                return (int) (frames[0].getWidth() / Math.pow(10.0, clickCount));
            } else {
                throw new Exception("mStandardBitmap is fail");
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public FrameDelays getFrameData() {
        return frameData;
    }

    // rethrows the given exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception is thrown as it is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
