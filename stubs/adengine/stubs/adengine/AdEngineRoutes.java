// Stand-in for the ad servers of the ZX aggregator and its SDKs (com.quamenia engine and tracker,
// the AG, LY, ST and KY ad engines): plain routes for the JDK HttpServer, state in memory,
// answering from what they were sent. Register them on the stand-in server with register(server).
package stubs.adengine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdEngineRoutes {

    /** One request the routes answered. */
    public static final class Hit {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Hit(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query == null ? "" : query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    /** Platforms of the default waterfall, in the engine's names. */
    public static final String[] PLATFORMS = {"QUAMENIA", "ADGAIN", "KUAIYOU", "LEYOU", "TAKU", "SHANGTUI"};

    private static final List<Hit> hits = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> waterfalls = new ConcurrentHashMap<>();
    private static final Map<String, Integer> prices = new ConcurrentHashMap<>();
    private static final Map<String, String> vastDocs = new ConcurrentHashMap<>();
    /** The request being answered on this thread. */
    private static final ThreadLocal<Hit> current = new ThreadLocal<>();
    private static volatile String baseUrl = "http://127.0.0.1/";

    private AdEngineRoutes() {
    }

    public static void register(HttpServer server) {
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/juheCheckAdV2/", recorded(AdEngineRoutes::juheCheckAd));
        server.createContext("/GetAd/", recorded(AdEngineRoutes::getAd));
        server.createContext("/get_config_by_app", recorded(ex -> answer(ex, 200, "{\"data\":{\"adpList\":[]}}")));
        server.createContext("/tracker", recorded(ex -> answer(ex, 200, "ok")));
        server.createContext("/Log/", recorded(ex -> answer(ex, 200, "{\"code\":0}")));
        server.createContext("/landing/", recorded(ex -> answer(ex, 200, "<html><body>landing page</body></html>")));
        server.createContext("/vast/", recorded(AdEngineRoutes::vast));
        server.createContext("/media/", recorded(ex -> answerBytes(ex, "video/mp4", new byte[2048])));
        server.createContext("/ky/video", recorded(AdEngineRoutes::kyVideo));
        for (String sdk : new String[]{"ag", "ly", "st", "ky"}) {
            server.createContext("/" + sdk + "/ad", recorded(AdEngineRoutes::sdkAd));
        }
    }

    /** Base URL of the server the routes are registered on. */
    public static String baseUrl() {
        return baseUrl;
    }

    /** Sets the reply of juheCheckAdV2 for one slot (the adpObjectList JSON array). */
    public static void setWaterfall(String lid, String adpObjectListJson) {
        waterfalls.put(lid, adpObjectListJson);
    }

    /** Sets the eCPM (cents) the engines bid for a slot id. */
    public static void setPrice(String slotId, int cents) {
        prices.put(slotId, cents);
    }

    /** Serves a VAST document at /vast/{name}. */
    public static void setVast(String name, String xml) {
        vastDocs.put(name, xml);
    }

    /** An inline VAST 3.0 ad whose media, trackers and click-through are routes of this server. */
    public static String inlineVast(String name) {
        return "<VAST version=\"3.0\"><Ad id=\"" + name + "\"><InLine><AdSystem>KY</AdSystem><AdTitle>" + name + "</AdTitle>"
                + "<Impression><![CDATA[" + baseUrl + "tracker?vast=imp&ad=" + name + "]]></Impression>"
                + "<Creatives><Creative><Linear skipoffset=\"00:00:05\"><Duration>00:00:15</Duration><TrackingEvents>"
                + "<Tracking event=\"start\"><![CDATA[" + baseUrl + "tracker?vast=start&ad=" + name + "]]></Tracking>"
                + "<Tracking event=\"complete\"><![CDATA[" + baseUrl + "tracker?vast=complete&ad=" + name + "]]></Tracking>"
                + "</TrackingEvents><VideoClicks><ClickThrough><![CDATA[" + baseUrl + "landing/ky/" + name + "]]></ClickThrough>"
                + "<ClickTracking><![CDATA[" + baseUrl + "tracker?vast=click&ad=" + name + "]]></ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/webm\" width=\"320\" height=\"240\"><![CDATA[" + baseUrl + "media/" + name + ".webm]]></MediaFile>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\"><![CDATA[" + baseUrl + "media/" + name + ".mp4]]></MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives>"
                + "<Extensions><Extension><Ky_EndTitle>" + name + "</Ky_EndTitle></Extension></Extensions></InLine></Ad></VAST>";
    }

    public static void reset() {
        hits.clear();
        vastDocs.clear();
        waterfalls.clear();
        prices.clear();
    }

    public static List<Hit> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    /** Requests whose path starts with the prefix. */
    public static List<Hit> hits(String pathPrefix) {
        List<Hit> out = new ArrayList<>();
        for (Hit hit : hits()) {
            if (hit.path.startsWith(pathPrefix)) {
                out.add(hit);
            }
        }
        return out;
    }

    /** One group per platform, each with slot id "<lid>-<platform>". */
    public static String defaultWaterfall(String lid) {
        JSONArray groups = new JSONArray();
        try {
            int level = 0;
            for (String platform : PLATFORMS) {
                JSONObject ad = new JSONObject();
                ad.put("adpcode", platform);
                ad.put("requestBy", "engine");
                ad.put("deliverId", "deliver-" + platform.toLowerCase());
                ad.put("thirdAdpPrice", 0);
                ad.put("waterfallLevel", level++);
                ad.put("deductType", "no");
                ad.put("deductValue", 0);
                JSONObject params = new JSONObject();
                params.put("appId", "app-" + platform.toLowerCase());
                params.put("appKey", "key-" + platform.toLowerCase());
                params.put("adId", lid + "-" + platform.toLowerCase());
                ad.put("adpparams", params);
                groups.put(new JSONArray().put(ad));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return groups.toString();
    }

    private static void juheCheckAd(HttpExchange ex) throws IOException {
        String lid = ex.getRequestURI().getPath().substring("/juheCheckAdV2/".length());
        String list = waterfalls.get(lid);
        if (list == null) {
            list = defaultWaterfall(lid);
        }
        answer(ex, 200, "{\"code\":0,\"adpObjectList\":" + list + "}");
    }

    private static void getAd(HttpExchange ex) throws IOException {
        String posId = ex.getRequestURI().getPath().substring("/GetAd/".length());
        if (posId.isEmpty()) {
            answer(ex, 200, "{\"ReturnData\":[]}");
            return;
        }
        try {
            JSONObject ad = new JSONObject();
            ad.put("AdType", "image");
            ad.put("Action", 1);
            ad.put("Price", price(posId));
            ad.put("ClickUrl", baseUrl + "landing/" + posId);
            ad.put("Deeplink", "");
            JSONObject creative = new JSONObject();
            creative.put("ImgType", "image");
            creative.put("Txts", new JSONArray().put("ZX " + posId));
            ad.put("CreativeInfo", creative);
            JSONArray trackers = new JSONArray();
            for (String type : new String[]{"show", "click"}) {
                trackers.put(new JSONObject().put("type", type)
                        .put("urls", new JSONArray().put(baseUrl + "tracker?zx=" + type + "&pos=" + posId)));
            }
            ad.put("Trackers", trackers);
            answer(ex, 200, new JSONObject().put("ReturnData", new JSONArray().put(ad)).toString());
        } catch (JSONException e) {
            answer(ex, 500, e.toString());
        }
    }

    private static void vast(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/vast/".length());
        String xml = vastDocs.get(name);
        answer(ex, xml == null ? 404 : 200, xml == null ? "" : xml);
    }

    /** The KY video engine: one reward video whose VAST document is served at /vast/{slot}. */
    private static void kyVideo(HttpExchange ex) throws IOException {
        try {
            String body = current.get().body;
            String slot = new JSONObject(body.isEmpty() ? "{}" : body).optString("posid");
            if (slot.isEmpty()) {
                answer(ex, 200, "{\"res\":0,\"msg\":\"empty slot id\"}");
                return;
            }
            vastDocs.putIfAbsent(slot, inlineVast(slot));
            JSONObject ad = new JSONObject().put("adId", slot).put("title", "KY video " + slot)
                    .put("adCta", baseUrl + "vast/" + slot).put("price", price(slot)).put("duration", 15);
            answer(ex, 200, new JSONObject().put("res", 1).put("data", new JSONArray().put(ad)).toString());
        } catch (JSONException e) {
            answer(ex, 500, e.toString());
        }
    }

    private static void sdkAd(HttpExchange ex) throws IOException {
        String slot = param(ex.getRequestURI().getRawQuery(), "slot");
        String format = param(ex.getRequestURI().getRawQuery(), "format");
        String sdk = ex.getRequestURI().getPath().split("/")[1];
        if (slot == null || slot.isEmpty()) {
            answer(ex, 200, "{\"code\":40001,\"msg\":\"empty slot id\"}");
            return;
        }
        try {
            JSONObject ad = new JSONObject();
            ad.put("code", 0);
            ad.put("ecpm", price(slot));
            ad.put("title", sdk.toUpperCase() + " " + format + " " + slot);
            ad.put("clickUrl", baseUrl + "landing/" + sdk + "/" + slot);
            answer(ex, 200, ad.toString());
        } catch (JSONException e) {
            answer(ex, 500, e.toString());
        }
    }

    private static int price(String slot) {
        Integer price = prices.get(slot);
        return price == null ? 100 : price;
    }

    private static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Records every request before the route answers it. */
    private static HttpHandler recorded(HttpHandler route) {
        return ex -> {
            Hit hit = new Hit(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), read(ex.getRequestBody()));
            hits.add(hit);
            current.set(hit);
            route.handle(ex);
        };
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void answerBytes(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html" : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
