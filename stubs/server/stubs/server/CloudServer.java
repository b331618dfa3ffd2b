// Stands in for the app's cloud server (accounts, verification codes, logins, devices, shares,
// alarms, cloud plans, app version, downloads): a JDK HTTP server on 127.0.0.1 keeping its state in
// memory and answering each path NetModel calls from what it was sent.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class CloudServer {
    /** The path family of the app's API under the server root. */
    public static final String API = "/smart-camera-ucenter/";
    /** The signing secret HttpLogInterceptor's SignUtils uses. */
    static final String SIGN_SECRET = "YOUR_APP_SECRET";

    private static CloudServer shared;

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    final Store store = new Store();
    private final Map<String, HttpHandler> extraRoutes = new ConcurrentHashMap<>();
    private final Map<String, Api.Route> apiRoutes;

    private CloudServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        apiRoutes = new Api(this).routes();
        route(stubs.emserver.EmAdRoutes.PREFIX, stubs.emserver.EmAdRoutes.shared());
    }

    /**
     * Starts a server on a free port of 127.0.0.1 and points the app's address settings at it:
     * monitor.baseUrl and the other NetConstant hosts, monitor.bleBaseUrl (the server the Bluetooth
     * setup gives the camera), and monitor.outsideUrl for URLs the code names.
     */
    public static CloudServer start() throws IOException {
        CloudServer server = new CloudServer();
        server.http.start();
        stubs.adengine.AdEngineRoutes.register(server.http);
        server.pointAppHere();
        return server;
    }

    /**
     * Points the app's address settings (system properties, shared by every class loader of the
     * process) at this server; a later start in another class loader repoints them.
     */
    public void pointAppHere() {
        String root = url();
        System.setProperty("monitor.baseUrl", root + API);
        System.setProperty("monitor.bleBaseUrl", root + API);
        System.setProperty("monitor.keshiUrl", root + "/v1/device/");
        System.setProperty("monitor.mallUrl", root + "/mall");
        System.setProperty("monitor.imageHandelerUrl", root + "/image/recognizeImage");
        System.setProperty("monitor.outsideUrl", root + "/");
        // The ad stand-ins answer on the same server.
        System.setProperty(stubs.emserver.EmAdRoutes.SERVER_PROPERTY, root);
        // the em mediation server (stubs/em-server), serving the start's strategy to any app id
        stubs.emserver.EmAdRoutes.shared().setDefaultConfig(stubs.emserver.EmAdRoutes.START_CONFIG);
    }

    /** One server per class loader, started on first use. */
    public static synchronized CloudServer shared() throws IOException {
        if (shared == null) shared = start();
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String apiUrl() {
        return url() + API;
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets every account, device, code and file, and the ad stand-ins' state (back to the start's). */
    public void reset() {
        store.clear();
        stubs.emserver.EmAdRoutes.shared().reset();
        stubs.emserver.EmAdRoutes.shared().setDefaultConfig(stubs.emserver.EmAdRoutes.START_CONFIG);
        stubs.adengine.AdEngineRoutes.reset();
    }

    /** Lets another stand-in (ads, device) answer the paths under prefix. */
    public void route(String prefix, HttpHandler handler) {
        extraRoutes.put(prefix, handler);
    }

    // ---- what a test or the start may look at or change ----

    /** The last verification code issued to a phone or e-mail address, or null. */
    public String codeFor(String target) {
        Store.Code code = store.codes.get(target);
        return code == null ? null : code.value;
    }

    /** The mails the server sent (password resets, codes), newest last, as "to: text". */
    public List<String> outbox() {
        synchronized (store.outbox) {
            return new ArrayList<>(store.outbox);
        }
    }

    /** Ends the account's session as the server does when it times out: the next call gets 10110. */
    public void expireSessions(String account) {
        for (Store.Session s : store.sessions.values()) {
            if (s.account.equals(account)) s.state = Store.Session.EXPIRED;
        }
    }

    /** Logs the account in elsewhere: its sessions so far get 10117. */
    public void loginElsewhere(String account) {
        for (Store.Session s : store.sessions.values()) {
            if (s.account.equals(account)) s.state = Store.Session.SUPERSEDED;
        }
    }

    /** Test set-up: a camera bound to the account, as the add-device call leaves it. */
    public void addDevice(String account, String uid, String name, String devicePwd) {
        Store.Device d = new Store.Device();
        d.uid = uid;
        d.owner = account;
        d.name = name;
        d.pwd = devicePwd;
        d.alarmReceivers.add(account);
        store.devices.put(uid, d);
    }

    /** Test set-up: the camera's 4G data card; mustRecharge marks a card that must be topped up before video. */
    public void setDataCard(String uid, String iccid, boolean mustRecharge) {
        Store.Device d = store.devices.get(uid);
        d.iccid = iccid;
        d.mandatoryRecharge = mustRecharge ? "1" : "0";
        // the app reads the card from the device's configs
        d.configs = "{\"iccid\":\"" + iccid + "\",\"mandatoryRecharge\":\"" + d.mandatoryRecharge + "\"}";
    }

    /**
     * Test code only: the share QR text the owner's share screen shows for a device (a fresh code,
     * as the owner's app gets from share/code), for another account to scan.
     */
    public String shareQr(String uid, int authorize, int annunciator) {
        Store.Device d = store.devices.get(uid);
        if (d == null) throw new IllegalArgumentException("no device " + uid);
        Store.ShareCode sc = new Store.ShareCode();
        sc.uid = uid;
        sc.authorize = authorize;
        sc.annunciator = annunciator;
        String code = newCode(8);
        store.shareCodes.put(code, sc);
        return "{\"code\":\"" + code + "\",\"deviceUid\":\"" + uid + "\",\"authorize\":" + authorize
                + ",\"annunciator\":" + annunciator + "}";
    }

    /** Test code only: gives a device a cloud plan of the given days and recording type. */
    public void grantCloudPlan(String uid, int storageDays, int recType, long endTime) {
        Store.Device d = store.devices.get(uid);
        if (d == null) throw new IllegalArgumentException("no device " + uid);
        d.recType = recType;
        d.storageTime = storageDays;
        d.endTime = endTime;
        d.isOpenCloud = 1;
        d.status = 1;
    }

    /**
     * Test code only: a cloud recording of a device that has a plan, served from /files/name; its
     * URL carries a query (an expiry), as the cloud's signed clip URLs do and the app reads them.
     */
    public void addCloudFile(String uid, long drawTime, int timeLength, int alarmType, String name, byte[] video) {
        Store.Device d = store.devices.get(uid);
        if (d == null || d.recType < 0) throw new IllegalStateException("no cloud plan for " + uid);
        putFile(name, video);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("drawTime", drawTime);
        f.put("timeLength", timeLength);
        f.put("realUrl", url() + "/files/" + name + "?Expires=" + (drawTime / 1000 + 86400));
        f.put("realOssPath", name);
        f.put("alarmType", alarmType);
        f.put("createDate", drawTime);
        f.put("img", false);
        d.cloudFiles.add(f);
    }

    /**
     * Test code only: a time-diary entry the camera left (ossType 1 a picture, 2 a video), its file
     * served from /files/name; the path is sealed with the app's Aes library as the server sends
     * it. Returns the entry's id.
     */
    public int addDiaryEntry(String uid, long createTime, int ossType, String name, byte[] bytes) {
        Store.Device d = store.devices.get(uid);
        if (d == null) throw new IllegalArgumentException("no device " + uid);
        putFile(name, bytes);
        int id = (int) store.ids.incrementAndGet();
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", id);
        e.put("userAccount", d.owner);
        e.put("deviceUid", uid);
        e.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(createTime)));
        e.put("createTime", createTime);
        e.put("ossType", ossType);
        e.put("ossPath", com.pritarel.Aes.aesEncrypt(url() + "/files/" + name));
        store.diaries.put(String.valueOf(id), e);
        return id;
    }

    /** Test code only: the push time range and interval an account set for a device, as "range,minutes" ("" if none). */
    public String alarmTimeRange(String uid, String account) {
        return store.alarmTimeRanges.getOrDefault(uid + "|" + account, "");
    }

    /** Test code only: the ids of a device's time-diary entries still kept. */
    public List<Integer> diaryIds(String uid) {
        List<Integer> out = new ArrayList<>();
        for (Map<String, Object> e : store.diaries.values()) if (uid.equals(e.get("deviceUid"))) out.add((Integer) e.get("id"));
        return out;
    }

    /** Test code only: shares a device with an account, as accepting its share code would. */
    public void share(String uid, String account, int authorize, int annunciator) {
        Store.Share share = new Store.Share();
        share.authorize = authorize;
        share.annunciator = annunciator;
        store.devices.get(uid).shares.put(account, share);
    }

    /** Test code only: the control right of an account the device is shared with (-1 if not shared). */
    public int shareAuthorize(String uid, String account) {
        Store.Share share = store.devices.get(uid).shares.get(account);
        return share == null ? -1 : share.authorize;
    }

    /** Test code only: the start times of a device's cloud recordings still kept. */
    public List<Long> cloudFileTimes(String uid) {
        List<Long> out = new ArrayList<>();
        for (Map<String, Object> f : store.devices.get(uid).cloudFiles) out.add((Long) f.get("drawTime"));
        return out;
    }

    /** Publishes a newer app version; the APK is served from /files/name. */
    public void setAppVersion(int versionID, String version, String content, int upgradeType, String apkName, byte[] apk) {
        putFile(apkName, apk);
        store.appVersion = new Store.AppVersion(versionID, version, content, upgradeType, url() + "/files/" + apkName);
    }

    /** Publishes firmware for a device type; served from firmware/download?type=. */
    public void setFirmware(String deviceType, String version, byte[] image) {
        store.firmware.put(deviceType, new Store.Firmware(version, image));
    }

    public void putFile(String name, byte[] bytes) {
        store.files.put(name, bytes);
    }

    /** A device reports an alarm; it reaches the owner and the receivers of the device. */
    public String addAlarm(String uid, int type, long timeStamp, String pictureName) {
        return store.addAlarm(uid, type, timeStamp, pictureName == null ? "" : url() + "/files/" + pictureName);
    }

    /** Test and start set-up: an account registered with a phone number or e-mail address. */
    public void addAccount(String phoneOrEmail, String pwd) {
        Store.Account a = new Store.Account();
        a.account = phoneOrEmail;
        a.pwd = pwd;
        a.infoId = String.valueOf(store.ids.incrementAndGet());
        if (phoneOrEmail.contains("@")) a.email = phoneOrEmail;
        else a.phone = phoneOrEmail;
        store.accounts.put(a.account, a);
    }

    /** The password the server holds for an account, or null. */
    public String passwordOf(String account) {
        Store.Account a = store.find(account);
        return a == null ? null : a.pwd;
    }

    public Map<String, Object> account(String account) {
        Store.Account a = store.find(account);
        return a == null ? null : a.toJson(false);
    }

    /** How many points-mall reward videos the account has been paid for. */
    public int adRewards(String account) {
        Store.Account a = store.find(account);
        return a == null ? 0 : a.adRewards;
    }

    public List<String> deviceUids(String account) {
        List<String> out = new ArrayList<>();
        for (Store.Device d : store.devices.values()) if (d.owner.equals(account)) out.add(d.uid);
        return out;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            for (Map.Entry<String, HttpHandler> e : extraRoutes.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    e.getValue().handle(ex);
                    return;
                }
            }
            if (path.startsWith("/files/")) {
                byte[] bytes = store.files.get(path.substring("/files/".length()));
                if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/octet-stream", bytes);
                return;
            }
            if (path.equals("/cityjson")) {
                // The public-address lookup the data-plan page makes: the caller's own address.
                String ip = ex.getRemoteAddress().getAddress().getHostAddress();
                String body = "var returnCitySN = {\"cip\": \"" + ip + "\", \"cid\": \"00\", \"cname\": \"local\"};";
                send(ex, 200, "text/javascript; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith(API)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(API.length());
            Api.Route route = apiRoutes.get(name);
            if (route == null) {
                send(ex, 404, "text/plain", ("no route " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(ex);
            if (call.badSign) {
                json(ex, Api.fail(10100, "bad sign"), null);
                return;
            }
            Object answer = route.answer(call);
            json(ex, answer, call.setCookie);
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void json(HttpExchange ex, Object answer, String setCookie) throws IOException {
        if (setCookie != null) ex.getResponseHeaders().add("Set-Cookie", setCookie);
        if (answer instanceof Api.Raw) {
            send(ex, 200, ((Api.Raw) answer).type, ((Api.Raw) answer).bytes);
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    Gson gson() {
        return gson;
    }

    String newCode(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** One request: its form fields (signed POST form, URL query or multipart) and its session. */
    final class Call {
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final String sessionToken;
        final String remoteAddress;
        boolean badSign;
        String setCookie;

        Call(HttpExchange ex) throws IOException {
            remoteAddress = ex.getRemoteAddress().getAddress().getHostAddress();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) parseForm(query, form);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type);
            } else if (body.length > 0) {
                Map<String, String> posted = new LinkedHashMap<>();
                parseForm(new String(body, StandardCharsets.UTF_8), posted);
                badSign = !signOk(posted);
                posted.remove("sign");
                posted.remove("appkey");
                posted.remove("timestamp");
                posted.remove("nonce");
                form.putAll(posted);
            }
            String token = null;
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("SESSION")) token = kv[1];
                }
            }
            sessionToken = token;
        }

        String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long getLong(String key, long def) {
            try {
                return Long.parseLong(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private void parseMultipart(byte[] body, String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) return;
            String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!m.find()) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) files.put(m.group(1), bytes);
                else form.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * Checks the signature the app's interceptor adds: SHA-1 over the fields sorted as "k=v&" with
     * "secret=..." appended, upper-case hex. A form without sign is refused.
     */
    static boolean signOk(Map<String, String> posted) {
        String sign = posted.get("sign");
        if (sign == null || !posted.containsKey("appkey") || !posted.containsKey("timestamp")) return false;
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, String> e : posted.entrySet()) {
            if (e.getKey().equals("sign")) continue;
            parts.add(e.getKey() + "=" + e.getValue() + "&");
        }
        Collections.sort(parts);
        StringBuilder sb = new StringBuilder();
        for (String p : parts) sb.append(p);
        sb.append("secret=").append(SIGN_SECRET);
        try {
            byte[] digest = MessageDigest.getInstance("SHA1").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte d : digest) hex.append(String.format("%02X", d));
            return hex.toString().equals(sign);
        } catch (Exception e) {
            return false;
        }
    }
}
