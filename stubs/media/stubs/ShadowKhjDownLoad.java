package stubs;

import com.pritarel.KhjDownLoad;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Stands in for the native library "download" behind com.pritarel.KhjDownLoad (cloud clips into one
 * file): fetches each URL in turn over plain HTTP, appends it to the save path and reports progress
 * per URL through the class's own callback; percent 100 of the last URL ends the download, -1 a
 * failure.
 */
@Implements(KhjDownLoad.class)
public class ShadowKhjDownLoad {
    @RealObject
    private KhjDownLoad real;
    private volatile Thread worker;

    @Implementation
    protected void native_download_init() {
    }

    @Implementation
    protected void native_download_deinit() {
        worker = null;
    }

    @Implementation
    protected int native_download_start(ArrayList<String> urls, String savePath) {
        if (urls == null || urls.isEmpty() || savePath == null) return -1;
        ArrayList<String> list = new ArrayList<>(urls);
        Thread t = new Thread(() -> {
            File out = new File(savePath);
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            long size = 0;
            try (OutputStream os = new FileOutputStream(out)) {
                for (int i = 0; i < list.size() && worker == Thread.currentThread(); i++) {
                    long start = System.currentTimeMillis();
                    HttpURLConnection c = (HttpURLConnection) new URL(list.get(i)).openConnection();
                    try (InputStream in = c.getInputStream()) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            os.write(buf, 0, n);
                            size += n;
                        }
                    } finally {
                        c.disconnect();
                    }
                    long ms = Math.max(1, System.currentTimeMillis() - start);
                    report(i, 100, size * 1000 / ms, size);
                }
            } catch (Exception e) {
                report(0, -1, 0, size);
            }
        }, "cloud-download");
        worker = t;
        t.start();
        return 0;
    }

    private void report(int index, int percent, long speed, long size) {
        try {
            Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }
        ReflectionHelpers.callInstanceMethod(real, "download",
                ClassParameter.from(int.class, index), ClassParameter.from(int.class, percent),
                ClassParameter.from(long.class, speed), ClassParameter.from(long.class, size));
    }

    @Implementation
    protected void native_download_stop() {
        worker = null;
    }
}
