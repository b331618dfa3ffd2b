package app.net.request;

import com.em.ads.core.EmAds;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;

import app.net.callback.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's server requests: its base URL (a setting, system property "em.ads.server"), the CSV
 * header of report lines, and plain GET/POST run on the SDK's worker threads.
 */
public class RequestUtil {
    private static final String TAG = "RequestUtil";
    public static final String SERVER_PROPERTY = "em.ads.server";
    private static final String DEFAULT_SERVER = "https://api.emads.example";
    private static final int TIMEOUT_MS = 3000;

    public static String server() {
        String s = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * type, sdk version, install id, oaid, time of the report (ms) and the em slot id.
     */
    public static String buildReportHeader(int type, int slotId) {
        return type + "," + EmAds.getVersion() + "," + GlobalConst.uniqueId + "," + GlobalConst.oaid + ","
                + System.currentTimeMillis() + "," + slotId;
    }

    public static void get(final String url, final HttpCallback callback) {
        ReportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                request("GET", url, null, callback);
            }
        });
    }

    public static void post(final String url, final String body, final HttpCallback callback) {
        ReportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                request("POST", url, body, callback);
            }
        });
    }

    private static void request(String method, String url, String body, HttpCallback callback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("http " + code + " from " + url);
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            }
            if (callback != null) callback.onSuccess(buf.toString("UTF-8"));
        } catch (Exception e) {
            Logger2.warn(TAG, "#request：" + method + " " + url + " failed, " + e.getMessage());
            if (callback != null) callback.onFailure(e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
