// Stands in for the em mediation server: GET /em/config?appId= answers the strategy JSON kept for
// that app id (404 when none), POST /em/report keeps each report line. Serving a config also tells
// the ad network stand-ins (stubs.adnet.AdNet) each channel slot's price from it. The cloud
// stand-in server registers it with route(EmAdRoutes.PREFIX, EmAdRoutes.shared()); start() runs
// it alone on 127.0.0.1 and points the SDK's setting (system property em.ads.server) at it.
package stubs.emserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import stubs.adnet.AdNet;

public class EmAdRoutes implements HttpHandler {
    public static final String PREFIX = "/em/";
    public static final String SERVER_PROPERTY = "em.ads.server";
    private static final EmAdRoutes SHARED = new EmAdRoutes();

    /**
     * The strategy the start serves to any app id without its own: a splash bid between csj and
     * ylh with a baidu waterfall behind it, an interstitial and a reward video on baidu. Each
     * network keeps one app id ("app-" and its channel number): the baidu adapter's init does not
     * report success again when its app id changes within a run.
     */
    public static final String START_CONFIG = "{\"disable\":0,\"magnitudeRates\":[],"
            + "\"overtimes\":[{\"slotId\":1001,\"ruleType\":3,\"biddingWaitTime\":3,\"oneSlotWaitTime\":2,\"waterfallOverTime\":5}],"
            + "\"slots\":{\"bidding\":[{\"slotId\":1001,\"adType\":3,\"ruleType\":3,\"channels\":["
            + "{\"channel\":3,\"channelAppCode\":\"app-3\",\"channelSlotCode\":\"csj-splash\",\"ecpm\":300,\"priority\":1},"
            + "{\"channel\":2,\"channelAppCode\":\"app-2\",\"channelSlotCode\":\"ylh-splash\",\"ecpm\":500,\"priority\":1}]}],"
            + "\"waterfall\":[{\"slotId\":1001,\"adType\":3,\"ruleType\":3,\"channels\":["
            + "{\"channel\":1,\"channelAppCode\":\"app-1\",\"channelSlotCode\":\"bd-splash\",\"ecpm\":800,\"priority\":1}]},"
            + "{\"slotId\":1002,\"adType\":4,\"ruleType\":1,\"channels\":["
            + "{\"channel\":1,\"channelAppCode\":\"app-1\",\"channelSlotCode\":\"bd-inter\",\"ecpm\":200,\"priority\":1}]},"
            + "{\"slotId\":1003,\"adType\":5,\"ruleType\":1,\"channels\":["
            + "{\"channel\":1,\"channelAppCode\":\"app-1\",\"channelSlotCode\":\"bd-reward\",\"ecpm\":200,\"priority\":1}]}]}}";

    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private volatile String defaultConfig;
    private final List<String> reports = new ArrayList<>();
    private volatile int configRequests;
    private HttpServer http;

    public static EmAdRoutes shared() {
        return SHARED;
    }

    /** Runs the routes alone on a free port of 127.0.0.1; the SDK's setting points at it. */
    public static synchronized EmAdRoutes start() throws IOException {
        if (SHARED.http == null) {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "em-stand-in");
                t.setDaemon(true);
                return t;
            }));
            http.createContext("/", SHARED);
            http.start();
            SHARED.http = http;
        }
        System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:" + SHARED.http.getAddress().getPort());
        return SHARED;
    }

    /** The strategy served to an em app id; null serves none. */
    public void setConfig(String emAppId, String json) {
        if (json == null) configs.remove(emAppId); else configs.put(emAppId, json);
    }

    /** The strategy served to an app id that has none of its own; null serves none. */
    public void setDefaultConfig(String json) {
        defaultConfig = json;
    }

    public int configRequests() {
        return configRequests;
    }

    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    public void reset() {
        configs.clear();
        defaultConfig = null;
        synchronized (reports) {
            reports.clear();
        }
        configRequests = 0;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.endsWith("/em/config") && "GET".equals(ex.getRequestMethod())) {
                configRequests++;
                String appId = query(ex.getRequestURI().getRawQuery(), "appId");
                String json = appId == null ? null : configs.getOrDefault(appId, defaultConfig);
                if (json == null) {
                    send(ex, 404, "no config");
                    return;
                }
                pricesFrom(json);
                send(ex, 200, json);
            } else if (path.endsWith("/em/report") && "POST".equals(ex.getRequestMethod())) {
                String line = read(ex.getRequestBody());
                synchronized (reports) {
                    reports.add(line);
                }
                send(ex, 200, "ok");
            } else {
                send(ex, 404, "not found");
            }
        } finally {
            ex.close();
        }
    }

    /** Each channel slot of the config bids its configured ecpm at the network stand-in. */
    private static void pricesFrom(String json) {
        try {
            JsonObject slots = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("slots");
            if (slots == null) return;
            for (Map.Entry<String, JsonElement> rule : slots.entrySet()) {
                for (JsonElement slot : rule.getValue().getAsJsonArray()) {
                    JsonArray channels = slot.getAsJsonObject().getAsJsonArray("channels");
                    if (channels == null) continue;
                    for (JsonElement c : channels) {
                        JsonObject ch = c.getAsJsonObject();
                        if (ch.has("channelSlotCode") && ch.has("ecpm") && !ch.get("ecpm").isJsonNull()) {
                            AdNet.setPrice(ch.get("channelSlotCode").getAsString(), ch.get("ecpm").getAsInt());
                        }
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // a config the SDK cannot read either: no prices
        }
    }

    private static String query(String raw, String key) {
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0 && pair.substring(0, i).equals(key)) {
                return URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return buf.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
