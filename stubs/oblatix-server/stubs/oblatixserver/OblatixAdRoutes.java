// Stands in for the oblatix ad SDK's servers as routes of the stand-in cloud server: the SDK config
// (GET query/sdkConfig), ad requests (POST reqAd, answered with the ads set here, or none), the
// statistics upload (POST ad/statistics, JSON or gzip multipart), tracker pings (GET /oblatix/track/...),
// a plain image creative and a landing page. start() registers it with CloudServer.shared() and
// points the SDK's setting (system property oblatix.apiBaseUrl) at it.
package stubs.oblatixserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import stubs.server.CloudServer;

public class OblatixAdRoutes implements HttpHandler {
    public static final String PREFIX = "/oblatix/";
    public static final String API = PREFIX + "api/";
    public static final String SERVER_PROPERTY = "oblatix.apiBaseUrl";
    private static final OblatixAdRoutes SHARED = new OblatixAdRoutes();

    private volatile String root = "";
    private volatile JsonObject sdkConfig = new JsonObject();
    private volatile JsonArray ads = new JsonArray();
    private volatile JsonObject rtbInfo;
    /** Every ad request body, in order. */
    public final List<String> adRequests = new CopyOnWriteArrayList<>();
    /** Every statistics upload, as the JSON text of its events. */
    public final List<String> statistics = new CopyOnWriteArrayList<>();
    /** Every tracker ping, "path?query". */
    public final List<String> trackers = new CopyOnWriteArrayList<>();
    /** Every request path seen, in order. */
    public final List<String> paths = new CopyOnWriteArrayList<>();

    public static OblatixAdRoutes shared() {
        return SHARED;
    }

    /** Registers the routes on the shared cloud stand-in and points the SDK's setting at them. */
    public static synchronized OblatixAdRoutes start() throws IOException {
        CloudServer server = CloudServer.shared();
        server.route(PREFIX, SHARED);
        SHARED.root = server.url();
        System.setProperty(SERVER_PROPERTY, SHARED.root + API);
        return SHARED;
    }

    public void reset() {
        sdkConfig = new JsonObject();
        ads = new JsonArray();
        rtbInfo = null;
        adRequests.clear();
        statistics.clear();
        trackers.clear();
        paths.clear();
    }

    public String url(String path) {
        return root + PREFIX + path;
    }

    /** The key/value pairs of the SDK's remote config (timeouts, frequency caps, bidding list). */
    public void setSdkConfig(JsonObject config) {
        sdkConfig = config == null ? new JsonObject() : config;
    }

    /** An integer of the SDK config being served, or the default when absent. */
    public int sdkConfigInt(String key, int defValue) {
        JsonObject c = sdkConfig;
        return c.has(key) ? c.get(key).getAsInt() : defValue;
    }

    /** The ads every reqAd answers with; empty answers "no ad". */
    public void setAds(JsonArray ads) {
        this.ads = ads == null ? new JsonArray() : ads;
    }

    /** The bidding levels (adRtbInfo) every reqAd answers with; null sends plain ads only. */
    public void setRtbInfo(JsonObject rtbInfo) {
        this.rtbInfo = rtbInfo;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        paths.add(path);
        byte[] body = read(ex.getRequestBody());
        if (path.equals(API + "query/sdkConfig")) {
            JsonObject item = new JsonObject();
            item.addProperty("configInfo", sdkConfig.toString());
            item.addProperty("otherConfigInfo", "{}");
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject answer = ok();
            answer.add("sdkConfigVoList", list);
            answer.add("appList", new JsonArray());
            answer.addProperty("adYsFlag", 1);
            answer.addProperty("adThirdFlag", 1);
            json(ex, answer);
        } else if (path.equals(API + "reqAd")) {
            adRequests.add(new String(body, StandardCharsets.UTF_8));
            JsonObject answer = ok();
            // a bidding answer carries its ads in its levels only
            if (rtbInfo == null || ads.size() > 0) answer.add("ad", ads.deepCopy());
            if (rtbInfo != null) answer.add("adRtbInfo", rtbInfo.deepCopy());
            json(ex, answer);
        } else if (path.equals(API + "ad/statistics")) {
            statistics.add(events(ex, body));
            json(ex, ok());
        } else if (path.startsWith(PREFIX + "track/")) {
            trackers.add(path + (query == null ? "" : "?" + query));
            send(ex, 200, "text/plain", new byte[0]);
        } else if (path.startsWith(PREFIX + "creative/")) {
            send(ex, 200, "image/png", png());
        } else if (path.startsWith(PREFIX + "landing")) {
            send(ex, 200, "text/html; charset=utf-8", "<html><body>landing page</body></html>".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", 0);
        o.addProperty("resultDes", "ok");
        return o;
    }

    /** The events of an upload: a JSON body as is, a multipart body's gzip part unpacked. */
    private static String events(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            return new String(body, StandardCharsets.UTF_8);
        }
        for (int i = 0; i + 1 < body.length; i++) {
            if ((body[i] & 0xff) == 0x1f && (body[i + 1] & 0xff) == 0x8b) {
                try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body, i, body.length - i))) {
                    return new String(read(in), StandardCharsets.UTF_8);
                } catch (IOException ignored) {
                    // trailing multipart bytes after the gzip member
                }
            }
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3366cc));
        g.fillRect(0, 0, 90, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (bytes.length > 0) os.write(bytes);
        }
    }
}
