package com.pritarel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the camera's device SDK (P2P handle {@code com.pritarel.Camera}, not in the repo).
 * A plain device stand-in: one simulated camera per UID ({@link Device}) keeps its own state;
 * connect, the get and set calls, the command buffers and the JSON protocol over command 100 answer
 * from that state and change it. Answers arrive on the camera's own thread, as from the SDK; video
 * and audio arrive as plain frames (see {@link Device#frame}). Only the members the app calls.
 */
public class Camera {

    // ---- callback types, as the app names them ----

    public interface onOffLineCallback {
        void Online(Camera camera, int code);

        void Offline(Camera camera);
    }

    public interface successCallback {
        void success(boolean isOk);
    }

    public interface successCallbackI {
        void success(int value);
    }

    /** An older name for the int answer; it is one too, so lambdas pick {@link successCallbackI}. */
    public interface CallBackTwo extends successCallbackI {
        void callBack(int i);

        default void success(int value) {
            callBack(value);
        }
    }

    public interface successCallbackII {
        void success(boolean isOpen, int type);
    }

    public interface successCallbackS {
        void success(boolean isOk, String data);
    }

    public interface successCallbackIIIV {
        void success(long total, long free, int cardStatus, int fw1, int fw2, int fw3, String model, String alias, String fileSystem);
    }

    public interface stringCallback {
        void success(String data);
    }

    public interface recvVideoCallback {
        void recvVideo(byte[] frame, long pts, int frameType);
    }

    public interface recvAudioCallback {
        void recvAudio(byte[] data, long timestamp);
    }

    public interface sendAudioCallback {
        int sendAudio(byte[] buf);
    }

    public interface sendCommonBufferCallback {
        void sendCommonBuffer(int id, byte cmd, String reply);
    }

    public interface ActivePushCallback2 {
        void onPush(int type, String content);
    }

    /** The older push listener; the camera delivers to it the same way. */
    public interface activePushCallback {
        void activePush(int type, String content);
    }

    public interface playBackVideoCallback {
        void playBackVideo(int result, byte[] frame, long total, long current, boolean headerFirst);
    }

    public interface downLoadFileCallback {
        void complete(int result, byte[] data, long total, long seek, Object reserve);
    }

    public interface getHeartbeatServiceCallback {
        void getHeartbeatService(String msg);
    }

    public interface fileTimeCallback {
        void result(int code, ArrayList<fileTimeInfo> list);
    }

    public interface listFileCallback {
        void result(int flag, fileInfo[] files);
    }

    public interface listWifiApCallback {
        void result(wifiAp[] aps);
    }

    public interface searchDeviceCallback {
        void result(searchDeviceInfo[] infos);
    }

    public interface audioFileInfoCallback {
        void result(audioFileInfo[] infos);
    }

    public interface macIpCallback {
        void result(int code, String mac, String ip);
    }

    public interface emailCallback {
        void result(String smtpAddress, String receiver, String sender, int port, String smtpCode);
    }

    public interface ircutCallback {
        void result(int mode, int ircutOn, String timePlan);
    }

    public interface transferCallback {
        void progress(int result, long total, long offset);
    }

    // ---- data types ----

    public static class fileTimeInfo {
        /** start, seconds since the epoch */
        public long videofiletime;
        /** length, seconds */
        public int playbackTotalTime;
    }

    public static class fileInfo {
        public String filename;
        public long filesize;
    }

    public static class audioFileInfo {
        public String sound_name;
        public String sound_alias;
    }

    public static class searchDeviceInfo {
        public String UID;
        public String IP;
    }

    public static class wifiAp {
        public String ssid;
        public int signal;
        public int status;
        public byte enctype = 3;
    }

    // ---- the simulated cameras ----

    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();

    /** The simulated camera of a UID, made with default state on first use. */
    public static Device device(String uid) {
        return DEVICES.computeIfAbsent(plainUid(uid), Device::new);
    }

    /** Forgets every simulated camera (each test starts from default state). */
    public static void resetDevices() {
        for (Device d : DEVICES.values()) {
            d.stopStreams();
            d.stopHotspotSetup();
        }
        DEVICES.clear();
    }

    private static String plainUid(String s) {
        if (s == null) return "";
        int cut = s.indexOf(':');
        return cut >= 0 ? s.substring(0, cut) : s;
    }

    /** One camera: its state and its thread. Public fields are its state. */
    public static class Device {
        public final String uid;
        /** null: accepts the first password and keeps it */
        public volatile String password;
        public volatile boolean online = true;
        /** connect answers this code instead of 0 when set (e.g. -30 low battery, -48 busy) */
        public volatile int connectCode = 0;
        public volatile int deviceType = 301;
        public volatile int capability = (1) | (1 << 2) | (1 << 3) | (1 << 4) | (1 << 14) | (1 << 15) | (1 << 17) | (1 << 20) | (1 << 22) | (1 << 24) | (1 << 25);
        public volatile int extendCapability = 1;
        public volatile int fw1 = 5, fw2 = 0, fw3 = 50;
        public volatile String model = "plain-camera";
        public volatile String alias = "";
        public volatile String fileSystem = "exfat";
        public volatile long sdTotal = 32L * 1024, sdFree = 20L * 1024;
        /** 0 card ready, 1 unusable, -1 no card */
        public volatile int sdStatus = 0;
        public volatile int switchStatus = 0;
        public volatile int timezone = 0;
        public volatile int forceOpen = 1;
        /** 0 on Wi-Fi, 1 wired, 2 its own hotspot, 3 4G */
        public volatile int networkLinkStatus = 0;
        public volatile int videoRecordType = 1;
        public volatile int videoRecordStatus = 1;
        public volatile int recordVideoQuality = 1;
        public volatile int deviceVolume = 50;
        public volatile boolean flipping = false;
        public volatile int videoQuality = 3;
        public volatile boolean cloudOpen = false;
        public volatile int cloudType = 0;
        public volatile String phpServer = "";
        public volatile boolean alarmSwitch = true;
        public volatile int motionLevel = 2;
        public volatile boolean soundAlarm = false;
        public volatile int pdAlarm = 0;
        public volatile int ftgAlarm = 0;
        public volatile boolean alarmVolume = true;
        public volatile int ircutMode = 0, ircutOn = 0;
        public volatile String ircutPlan = "";
        public volatile String[] email = {"", "", "", "", ""};
        public volatile int emailPort = 25;
        public volatile boolean emailAlarm = false;
        public volatile String mac = "02:00:00:00:00:01", ip = "192.168.1.20";
        public volatile String timedRecordTask = "";
        public volatile String timedCameraTask = "";
        public volatile boolean ptzAuto = false;
        public volatile int arming = 1;
        public volatile int alarmInterval = 60;
        public volatile int micGain = 50;
        public volatile int heartbeat = 0;
        public volatile String presets = "[]";
        public volatile int pan = 0, tilt = 0, lastPtz = -1;
        public final List<int[]> ptzLog = new ArrayList<>();
        public volatile String accountNumber = "";
        public volatile String cloudGateway = "", cloudUploadGateway = "";
        public volatile String wifiSsid = "home-wifi";
        public final List<String> wifiNames = new ArrayList<>(java.util.Arrays.asList("home-wifi", "office", "guest"));
        public final List<audioFileInfo> audioFiles = new ArrayList<>();
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        /** JSON properties of command 100, by name */
        public final Map<String, Object> properties = new ConcurrentHashMap<>();
        /** SD-card recordings: start second -> {duration s, alarm type} */
        public final TreeMap<Long, int[]> recordings = new TreeMap<>();
        /** colour (RGB) of the plain picture the camera sends */
        public volatile int color = 0x3366CC;
        public volatile long sentVideoFrames, receivedTalkBytes;
        public final List<String> commands = new ArrayList<>();

        volatile ActivePushCallback2 push;
        final ExecutorService thread;
        volatile Thread videoThread, audioThread, talkThread, playbackThread;
        volatile boolean connected;

        Device(String uid) {
            this.uid = uid;
            this.thread = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "camera-" + uid);
                t.setDaemon(true);
                return t;
            });
            try {
                // the fence and the privacy mask cover an area of the picture (percent), as the app reads it
                String area = "[{\"topPointX\":20,\"topPointY\":20,\"bottomPointX\":70,\"bottomPointY\":70}]";
                properties.put("areaAlarm", new JSONObject("{\"enable\":false,\"in\":true,\"out\":false,\"alarmType\":1,\"areaValue\":" + area + "}"));
                properties.put("areaAlarmSwitch", false);
                properties.put("cloudAISwitch", false);
                properties.put("pir_detection_switch", true);
                properties.put("pir_detection_sensitivity", 2);
                properties.put("faceCoverDetection", false);
                properties.put("nightLampSwitch", false);
                properties.put("aiGraphSwitch", false);
                properties.put("fullColorVision", false);
                properties.put("detectTime", 30);
                properties.put("videoRecordData", new JSONArray());
                properties.put("zoom_times", new JSONObject("{\"min\":1.0,\"max\":4.0,\"current\":1.0}"));
                properties.put("soundDetect2", new JSONObject("{\"switch\":false,\"sensitivity\":2}"));
                properties.put("cryDetect2", new JSONObject("{\"switch\":true,\"sensitivity\":2}"));
                properties.put("privacyArea", new JSONObject("{\"switch\":false,\"areaValue\":" + area + "}"));
                properties.put("temperature-humidity", new JSONObject("{\"temperature\":24,\"humidity\":45}"));
                properties.put("soothingMusic", new JSONObject("{\"switch\":true,\"duration\":30,\"musicName\":\"lullaby\",\"list\":["
                        + "{\"name\":\"lullaby\",\"selected\":true,\"duration\":180},"
                        + "{\"name\":\"rain\",\"selected\":false,\"duration\":240},"
                        + "{\"name\":\"waves\",\"selected\":false,\"duration\":200}]}"));
                properties.put("playSoothingMusic", new JSONObject("{\"play\":0,\"musicName\":\"\",\"duration\":0}"));
                properties.put("cacheData", new JSONObject("{\"careModel\":1}"));
                properties.put("capacity2", extendCapability);
                properties.put("nightVisionMode", 0);
                properties.put("imageHandlerUrl", "");
                properties.put("flameSmokeAlarmCheck", 0);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            audioFileInfo ring = new audioFileInfo();
            ring.sound_name = "ring1.amr";
            ring.sound_alias = "ring1";
            audioFiles.add(ring);
            // the card holds one minute every half hour of the last three days
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long dayStart = c.getTimeInMillis() / 1000;
            long now = now() / 1000;
            int n = 0;
            for (long s = dayStart - 2 * 86400L; s + 60 < now; s += 1800, n++) {
                recordings.put(s, new int[]{60, (n % 2 == 0) ? 0x100 : 0x200});
            }
            for (int i = 0; i < 3; i++) {
                files.put("snap_" + i + ".jpg", plainJpeg());
            }
        }

        /** A plain video frame: "PLNV", frame type, RGB colour, sequence. */
        public byte[] frame(int type, long seq) {
            ByteBuffer b = ByteBuffer.allocate(17);
            b.put(new byte[]{'P', 'L', 'N', 'V'}).put((byte) type).putInt(color).putLong(seq);
            return b.array();
        }

        /** Sends a device push to the app, as the camera does (type, content). */
        public void push(int type, String content) {
            ActivePushCallback2 cb = push;
            if (cb != null) thread.execute(() -> cb.onPush(type, content));
        }

        void run(Runnable r) {
            thread.execute(() -> {
                try {
                    r.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            });
        }

        /** Waits until every answer queued so far has been delivered. */
        public void drain() {
            try {
                thread.submit(() -> { }).get(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * The camera's Bluetooth setup: takes the configureWifiAndUser message written to it
         * ({arg: ssid, passwd, account, baseUrl, timeZone}), joins that Wi-Fi, keeps the account,
         * binds itself at baseUrl, then announces itself. Returns its answer: retCode 0, or -1
         * without a Wi-Fi name.
         */
        public String bleSetup(String message) {
            String account, baseUrl;
            JSONObject reply = new JSONObject();
            try {
                JSONObject request = new JSONObject(message);
                JSONObject arg = request.getJSONObject("arg");
                reply.put("methodName", request.optString("methodName"));
                reply.put("requestId", request.optString("requestId"));
                String ssid = arg.optString("ssid");
                reply.put("retCode", ssid.isEmpty() ? -1 : 0);
                if (ssid.isEmpty()) return reply.toString();
                wifiSsid = ssid;
                if (!wifiNames.contains(ssid)) wifiNames.add(ssid);
                account = arg.optString("account");
                baseUrl = arg.optString("baseUrl");
                accountNumber = account + "@" + baseUrl;
                timezone = arg.optInt("timeZone", timezone);
                commands.add("bleSetup " + ssid);
            } catch (JSONException e) {
                return "{\"retCode\":-1}";
            }
            new Thread(() -> {
                try {
                    bind(account, baseUrl);
                    announce(account);
                } catch (java.io.IOException ignored) {
                }
            }, "camera-announce").start();
            return reply.toString();
        }

        void stopStreams() {
            videoThread = null;
            audioThread = null;
            talkThread = null;
            playbackThread = null;
        }

        /** The card's name of a recording, as the SD-card list shows it: its start, "yyyy_MM_dd_HH_mm_ss.mp4". */
        String recordingName(long startSec) {
            return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(startSec * 1000) + ".mp4";
        }

        Long findRecording(String name) {
            String digits = name == null ? "" : name.replaceAll("[^0-9]", "");
            for (Long s : recordings.keySet()) {
                String d = recordingName(s).replaceAll("[^0-9]", "");
                if (!digits.isEmpty() && (digits.startsWith(d) || d.startsWith(digits))) return s;
            }
            return null;
        }

        int bit(int pos) {
            return (capability >> pos) & 1;
        }

        /**
         * The camera's hotspot setup service: takes "S=ssid,P=pwd,T=3,Z=minutes,A=account,U=url"
         * over TCP on 127.0.0.1 (the app sends it while the phone is on the camera's hotspot),
         * joins that Wi-Fi and binds the account, and answers one line. Returns the port.
         */
        public int listenForHotspotSetup(int port) throws java.io.IOException {
            java.net.ServerSocket server = new java.net.ServerSocket(port, 4, java.net.InetAddress.getLoopbackAddress());
            Thread t = new Thread(() -> {
                while (!server.isClosed()) {
                    try (java.net.Socket s = server.accept()) {
                        s.setSoTimeout(500);
                        ByteArrayOutputStream in = new ByteArrayOutputStream();
                        byte[] buf = new byte[512];
                        try {
                            for (int n; (n = s.getInputStream().read(buf)) > 0; ) {
                                in.write(buf, 0, n);
                                if (s.getInputStream().available() == 0) break;
                            }
                        } catch (java.net.SocketTimeoutException ignored) {
                        }
                        Map<String, String> fields = joinWifi(in.toString("UTF-8"), "hotspotSetup ");
                        s.getOutputStream().write(((fields.containsKey("S") ? "OK " : "ERROR ") + uid + "\n").getBytes("UTF-8"));
                        s.getOutputStream().flush();
                        if (fields.containsKey("S")) bind(fields.getOrDefault("A", ""), fields.getOrDefault("U", ""));
                    } catch (java.io.IOException e) {
                        if (server.isClosed()) break;
                    }
                }
            }, "camera-hotspot-" + uid);
            t.setDaemon(true);
            t.start();
            hotspotServer = server;
            return server.getLocalPort();
        }

        /** Takes "S=ssid,P=pwd,T=..,Z=minutes,A=account,U=url": joins that Wi-Fi and keeps the account. */
        Map<String, String> joinWifi(String setup, String command) {
            Map<String, String> fields = new java.util.HashMap<>();
            for (String part : setup.trim().split(",")) {
                int eq = part.indexOf('=');
                if (eq > 0) fields.put(part.substring(0, eq), part.substring(eq + 1));
            }
            if (fields.containsKey("S")) {
                wifiSsid = fields.get("S");
                if (!wifiNames.contains(wifiSsid)) wifiNames.add(wifiSsid);
                accountNumber = fields.getOrDefault("A", "") + "@" + fields.getOrDefault("U", "");
                try {
                    timezone = Integer.parseInt(fields.getOrDefault("Z", "0"));
                } catch (NumberFormatException ignored) {
                }
                commands.add(command + wifiSsid);
            }
            return fields;
        }

        /**
         * The camera reads the Wi-Fi QR code the app shows: joins that Wi-Fi, then announces itself.
         */
        public void scanWifiQr(String text) throws java.io.IOException {
            Map<String, String> fields = joinWifi(text, "qrSetup ");
            if (fields.containsKey("S")) {
                bind(fields.getOrDefault("A", ""), fields.getOrDefault("U", ""));
                announce(fields.getOrDefault("A", ""));
            }
        }

        /**
         * Binds the camera to the account on the cloud server, as the camera does once it is on the
         * Wi-Fi: the server's address it was given (U), else monitor.baseUrl, path device/bindByCamera.
         */
        void bind(String account, String url) throws java.io.IOException {
            String base = url.startsWith("http") ? url : System.getProperty("monitor.baseUrl", "");
            if (base.isEmpty() || account.isEmpty()) return;
            if (!base.endsWith("/")) base += "/";
            fetch(base + "device/bindByCamera?deviceUid=" + java.net.URLEncoder.encode(uid, "UTF-8")
                    + "&userAccount=" + java.net.URLEncoder.encode(account, "UTF-8"));
        }

        /**
         * Announces the camera on the LAN, as it does once it has its account: {"uid","account"} by
         * multicast to monitor.multicastGroup:monitor.multicastPort, a few times, as the camera
         * repeats it until the app has heard it.
         */
        void announce(String account) throws java.io.IOException {
            byte[] hello = new JSONObject(Map.of("uid", uid, "account", account)).toString().getBytes("UTF-8");
            java.net.InetAddress group = java.net.InetAddress.getByName(System.getProperty("monitor.multicastGroup", "239.255.1.1"));
            int port = Integer.getInteger("monitor.multicastPort", 9688);
            try (java.net.MulticastSocket out = new java.net.MulticastSocket()) {
                for (int i = 0; i < 5; i++) {
                    out.send(new java.net.DatagramPacket(hello, hello.length, group, port));
                    sleep(200);
                }
            }
        }

        boolean upgrade() {
            try {
                String base = System.getProperty("monitor.baseUrl", "");
                JSONObject v = new JSONObject(new String(fetch(base + "firmware/version?deviceType=" + deviceType), "UTF-8"));
                String[] version = v.optString("version").split("\\.");
                if (version.length != 3 || v.optString("path").isEmpty()) return false;
                files.put("firmware.img", fetch(v.getString("path")));
                fw1 = Integer.parseInt(version[0]);
                fw2 = Integer.parseInt(version[1]);
                fw3 = Integer.parseInt(version[2]);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        static byte[] fetch(String url) throws java.io.IOException {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            try (java.io.InputStream in = c.getInputStream()) {
                if (c.getResponseCode() != 200) throw new java.io.IOException("HTTP " + c.getResponseCode());
                return in.readAllBytes();
            } finally {
                c.disconnect();
            }
        }

        /** Ends the hotspot setup service. */
        public void stopHotspotSetup() {
            try {
                if (hotspotServer != null) hotspotServer.close();
            } catch (java.io.IOException ignored) {
            }
            hotspotServer = null;
        }

        volatile java.net.ServerSocket hotspotServer;
    }

    static byte[] plainJpeg() {
        // a real small picture of one colour, so that the phone can show what it downloads
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    // ---- the handle ----

    private final String uidString;
    private final Device dev;
    private volatile onOffLineCallback offLineCallback;
    private volatile boolean recvVideoOn, recvAudioOn, sendAudioOn;
    private volatile boolean released;
    private volatile boolean configAp;

    public Camera(String uidPlusInit) {
        this.uidString = uidPlusInit;
        this.dev = device(uidPlusInit);
    }

    public static int init() {
        return 0;
    }

    public static int deinit() {
        return 0;
    }

    public String getUID() {
        return uidString;
    }

    public void setIsConfigAp(boolean configAp) {
        this.configAp = configAp;
    }

    /** A connection takes a while, as over a network: CameraWrapper.reconnect marks the camera connecting after its call returns. */
    private static final long CONNECT_MS = 300;

    public void connect(String account, String pwd, int mode, onOffLineCallback callback) {
        offLineCallback = callback;
        dev.run(() -> {
            sleep(CONNECT_MS);
            int code;
            if (!dev.online) {
                code = -90;
            } else if (dev.password != null && !dev.password.equals(pwd)) {
                code = -20009;
            } else {
                if (dev.password == null) dev.password = pwd;
                code = dev.connectCode;
            }
            dev.connected = code == 0;
            if (callback != null) callback.Online(this, code);
        });
    }

    public void reconnect(String account, String pwd, int mode, onOffLineCallback callback) {
        disconnect();
        connect(account, pwd, mode, callback);
    }

    public void disconnect() {
        recvVideoOn = false;
        recvAudioOn = false;
        sendAudioOn = false;
        dev.connected = false;
        dev.commands.add("disconnect");
    }

    public void release() {
        disconnect();
        released = true;
    }

    /** Drops the link as a lost heartbeat does: the app hears Offline. */
    public void dropLink() {
        disconnect();
        onOffLineCallback cb = offLineCallback;
        if (cb != null) dev.run(() -> cb.Offline(this));
    }

    public void checkOnline(successCallbackI cb) {
        dev.run(() -> cb.success(dev.online ? 1 : 0));
    }

    public int getDevcieType() {
        return dev.deviceType;
    }

    public int getVideoQuality() {
        return dev.videoQuality;
    }

    public int getAudioFormat() {
        return 1;
    }

    public boolean isRecvAudioOn() {
        return recvAudioOn;
    }

    public boolean isSendAudioOn() {
        return sendAudioOn;
    }

    public boolean isRecvVideoOn() {
        return recvVideoOn;
    }

    public int getVideoRecordStatus() {
        return dev.videoRecordStatus;
    }

    // ---- info and settings: each answers from the state and changes it ----

    public void getCapability(successCallbackI cb) {
        dev.run(() -> cb.success(dev.connected ? dev.capability : -1));
    }

    public void queryDeviceInfo(successCallbackIIIV cb) {
        dev.run(() -> cb.success(dev.sdTotal, dev.sdFree, dev.sdStatus, dev.fw1, dev.fw2, dev.fw3, dev.model, dev.alias, dev.fileSystem));
    }

    public void getDeviceAlias(stringCallback cb) {
        dev.run(() -> cb.success(dev.alias));
    }

    public void setDeviceAlias(String alias, successCallback cb) {
        dev.run(() -> {
            dev.alias = alias;
            cb.success(true);
        });
    }

    public void getSwitch(successCallbackI cb) {
        dev.run(() -> cb.success(dev.switchStatus));
    }

    public void setSwitch(int status, successCallback cb) {
        dev.run(() -> {
            dev.switchStatus = status;
            cb.success(true);
        });
    }

    public void getTimezone(successCallbackI cb) {
        dev.run(() -> cb.success(dev.timezone));
    }

    public void setTimezone(int minutes, successCallback cb) {
        dev.run(() -> {
            dev.timezone = minutes;
            cb.success(true);
        });
    }

    public void getForceOpenCamera(successCallbackI cb) {
        dev.run(() -> cb.success(dev.forceOpen));
    }

    public void forceOpenCamera(boolean open, successCallback cb) {
        dev.run(() -> {
            dev.forceOpen = open ? 1 : 0;
            cb.success(true);
        });
        dev.push(open ? 1 : 0, "");
    }

    public void getNetworkLinkStatus(successCallbackI cb) {
        dev.run(() -> cb.success(dev.networkLinkStatus));
    }

    public void getVideoRecordType(successCallbackI cb) {
        dev.run(() -> cb.success(dev.videoRecordType));
    }

    public void setVideoRecordType(int type, successCallback cb) {
        dev.run(() -> {
            dev.videoRecordType = type;
            cb.success(true);
        });
    }

    public void getRecordVideoQuality(successCallbackI cb) {
        dev.run(() -> cb.success(dev.recordVideoQuality));
    }

    public void setRecordVideoQuality(int quality, successCallback cb) {
        dev.run(() -> {
            dev.recordVideoQuality = quality;
            cb.success(true);
        });
    }

    public void getTimedRecordVideoTask(stringCallback cb) {
        dev.run(() -> cb.success(dev.timedRecordTask));
    }

    public void addTimedRecordVideoTask(String plan, successCallback cb) {
        dev.run(() -> {
            dev.timedRecordTask = plan;
            cb.success(true);
        });
    }

    public void getTimedCameraTask(stringCallback cb) {
        dev.run(() -> cb.success(dev.timedCameraTask));
    }

    public void addTimedCameraTask(String plan, successCallback cb) {
        dev.run(() -> {
            dev.timedCameraTask = plan;
            cb.success(true);
        });
    }

    public void getDeviceVolume(successCallbackI cb) {
        dev.run(() -> cb.success(dev.deviceVolume));
    }

    public void setDeviceVolume(int volume, successCallback cb) {
        dev.run(() -> {
            dev.deviceVolume = volume;
            cb.success(true);
        });
    }

    public void getFlipping(successCallback cb) {
        dev.run(() -> cb.success(dev.flipping));
    }

    public void setFlipping(int flip, successCallback cb) {
        dev.run(() -> {
            dev.flipping = flip == 1;
            cb.success(true);
        });
    }

    public void setQuality(int quality, successCallback cb) {
        dev.run(() -> {
            dev.videoQuality = quality;
            if (cb != null) cb.success(true);
        });
    }

    /** Answers whether the camera offers cloud storage (it does; cloudOpen says whether it is on) and its recording type. */
    public void getCloundStorage(successCallbackII cb) {
        dev.run(() -> cb.success(true, dev.cloudType));
    }

    public void setCloundStorage(boolean open, int recType, successCallback cb) {
        dev.run(() -> {
            dev.cloudOpen = open;
            dev.cloudType = recType;
            cb.success(true);
        });
    }

    public void setPhpServer(String url, successCallbackS cb) {
        dev.run(() -> {
            dev.phpServer = url;
            cb.success(true, url);
        });
    }

    public void getPhpServer(successCallbackS cb) {
        dev.run(() -> cb.success(true, dev.phpServer));
    }

    /** The account to bind to and, when ssid is given, the Wi-Fi to join (the hotspot setup over P2P). */
    public void setAccountNumber(String account, String ssid, String wifiPwd, int type, String baseUrl, successCallback cb) {
        dev.run(() -> {
            dev.accountNumber = account + "@" + baseUrl;
            if (!ssid.isEmpty()) {
                dev.wifiSsid = ssid;
                dev.commands.add("p2pSetup " + ssid);
            }
            cb.success(true);
            new Thread(() -> {
                try {
                    dev.bind(account, baseUrl);
                    dev.announce(account);
                } catch (java.io.IOException ignored) {
                }
            }, "camera-announce").start();
        });
    }

    public void setCloudStorageGateway(String url, P2PCallback<String> cb) {
        dev.run(() -> {
            dev.cloudGateway = url;
            cb.onSuccess(url);
        });
    }

    public void setCloudStorageUploadGateway(String url, P2PCallback<String> cb) {
        dev.run(() -> {
            dev.cloudUploadGateway = url;
            cb.onSuccess(url);
        });
    }

    public void setAlarmSwitch(boolean on, successCallback cb) {
        dev.run(() -> {
            dev.alarmSwitch = on;
            cb.success(true);
        });
    }

    public void getAlarmSwitch(successCallback cb) {
        dev.run(() -> cb.success(dev.alarmSwitch));
    }

    public void getMotionDetect(successCallbackI cb) {
        dev.run(() -> cb.success(dev.motionLevel));
    }

    public void setMotionDetect(int level, successCallback cb) {
        dev.run(() -> {
            dev.motionLevel = level;
            cb.success(true);
        });
    }

    public void geteSoundAlarm(successCallback cb) {
        dev.run(() -> cb.success(dev.soundAlarm));
    }

    public void setSoundAlarm(boolean on, successCallback cb) {
        dev.run(() -> {
            dev.soundAlarm = on;
            cb.success(true);
        });
    }

    public void getPdAlarm(successCallbackI cb) {
        dev.run(() -> cb.success(dev.pdAlarm));
    }

    public void setPdAlarm(int on, successCallback cb) {
        dev.run(() -> {
            dev.pdAlarm = on;
            cb.success(true);
        });
    }

    public void getFtgAlarm(successCallbackI cb) {
        dev.run(() -> cb.success(dev.ftgAlarm));
    }

    public void setFtgAlarm(int on, successCallback cb) {
        dev.run(() -> {
            dev.ftgAlarm = on;
            cb.success(true);
        });
    }

    public void getAlarmVolume(successCallback cb) {
        dev.run(() -> cb.success(dev.alarmVolume));
    }

    public void setAlarmVolume(boolean on, successCallback cb) {
        dev.run(() -> {
            dev.alarmVolume = on;
            cb.success(true);
        });
    }

    public void getIrcutMode(ircutCallback cb) {
        dev.run(() -> cb.result(dev.ircutMode, dev.ircutOn, dev.ircutPlan));
    }

    public void setIrcutMode(int mode, int on, String plan, successCallback cb) {
        dev.run(() -> {
            dev.ircutMode = mode;
            dev.ircutOn = on;
            dev.ircutPlan = plan;
            cb.success(true);
        });
    }

    public void getEmail(emailCallback cb) {
        dev.run(() -> cb.result(dev.email[0], dev.email[1], dev.email[2], dev.emailPort, dev.email[4]));
    }

    public void setEmail(String sender, String smtpCode, String smtpAddress, int port, String receiver, successCallback cb) {
        dev.run(() -> {
            dev.email = new String[]{smtpAddress, receiver, sender, "", smtpCode};
            dev.emailPort = port;
            cb.success(true);
        });
    }

    public void getEmailAlarm(successCallback cb) {
        dev.run(() -> cb.success(dev.emailAlarm));
    }

    public void setEmailAlarm(boolean on, successCallback cb) {
        dev.run(() -> {
            dev.emailAlarm = on;
            cb.success(true);
        });
    }

    public void getMacIp(macIpCallback cb) {
        dev.run(() -> cb.result(0, dev.mac, dev.ip));
    }

    public void getHeartbeatService(getHeartbeatServiceCallback cb) {
        dev.run(() -> cb.getHeartbeatService(dev.phpServer));
    }

    public void setHeartbeatTime(int seconds, successCallbackI cb) {
        dev.run(() -> {
            dev.heartbeat = seconds;
            cb.success(0);
        });
    }

    public void getPtzAutoStatus(successCallback cb) {
        dev.run(() -> cb.success(dev.ptzAuto));
    }

    public void deviceReboot(successCallback cb) {
        dev.run(() -> {
            dev.commands.add("reboot");
            cb.success(true);
        });
    }

    public void restoreFactorySettings(successCallback cb) {
        dev.run(() -> {
            dev.commands.add("factory");
            dev.password = null;
            dev.alias = "";
            dev.presets = "[]";
            cb.success(true);
        });
    }

    /**
     * Updates itself from the server it was bound with (the monitor.baseUrl setting): asks
     * firmware/version for its type, downloads the image and runs that version. Answers 0 once
     * updated, -1 when the server has no image for it.
     */
    public void notifyUpgrade(successCallbackI cb) {
        dev.run(() -> {
            dev.commands.add("upgrade");
            cb.success(dev.upgrade() ? 0 : -1);
        });
    }

    public void changePassword(String oldPwd, String newPwd, successCallback cb) {
        dev.run(() -> {
            boolean ok = dev.password == null || dev.password.equals(oldPwd);
            if (ok) dev.password = newPwd;
            cb.success(ok);
        });
    }

    /** Answers 0 once the card is empty, -1 without a card. */
    public void formatSdcard(successCallbackI cb) {
        dev.run(() -> {
            if (dev.sdStatus < 0) {
                cb.success(-1);
                return;
            }
            dev.recordings.clear();
            dev.files.clear();
            dev.sdFree = dev.sdTotal;
            dev.sdStatus = 0;
            cb.success(0);
        });
    }

    // ---- Wi-Fi ----

    public void listWifiAp(listWifiApCallback cb) {
        dev.run(() -> {
            wifiAp[] aps = new wifiAp[dev.wifiNames.size()];
            for (int i = 0; i < aps.length; i++) {
                aps[i] = new wifiAp();
                aps[i].ssid = dev.wifiNames.get(i);
                aps[i].signal = 90 - i * 20;
                aps[i].status = aps[i].ssid.equals(dev.wifiSsid) ? 1 : 0;
            }
            cb.result(aps);
        });
    }

    public void setWifiAp(String ssid, String pwd, byte enc, successCallback cb) {
        dev.run(() -> {
            dev.wifiSsid = ssid;
            if (!dev.wifiNames.contains(ssid)) dev.wifiNames.add(ssid);
            cb.success(true);
        });
    }

    public static void searchDevice(searchDeviceCallback cb) {
        new Thread(() -> {
            List<searchDeviceInfo> found = new ArrayList<>();
            for (Device d : DEVICES.values()) {
                if (!d.online) continue;
                searchDeviceInfo info = new searchDeviceInfo();
                info.UID = d.uid;
                info.IP = d.ip;
                found.add(info);
            }
            cb.result(found.toArray(new searchDeviceInfo[0]));
        }, "camera-search").start();
    }

    // ---- PTZ and presets ----

    /**
     * Pan and tilt: 1 up, 2 down, 3 right, 6 left (arg the speed, 0 a single step), 0 stop (and end
     * cruising), 9 cruise, 10/11/12 save, delete or go to preset arg. Answers 1 once taken.
     */
    public int setPtz(int cmd, int arg) {
        dev.run(() -> {
            dev.lastPtz = cmd;
            dev.ptzLog.add(new int[]{cmd, arg});
            int step = arg == 0 ? 1 : arg;
            switch (cmd) {
                case 0: dev.ptzAuto = false; break;
                case 1: dev.tilt += step; break;
                case 2: dev.tilt -= step; break;
                case 3: dev.pan += step; break;
                case 6: dev.pan -= step; break;
                case 9: dev.ptzAuto = true; break;
                default: break;
            }
        });
        return 1;
    }

    public void getPresetPosition(stringCallback cb) {
        dev.run(() -> cb.success(dev.presets));
    }

    public void setPresetPosition(String json, successCallback cb) {
        dev.run(() -> {
            dev.presets = json;
            cb.success(true);
        });
    }

    // ---- streams ----

    public void startRecvVideo(recvVideoCallback cb) {
        recvVideoOn = true;
        Thread t = new Thread(() -> {
            long seq = 0;
            while (recvVideoOn && dev.videoThread == Thread.currentThread()) {
                int type = (seq % 15 == 0) ? 1 : 0;
                if (dev.forceOpen == 1) {
                    cb.recvVideo(dev.frame(type, seq), now(), type);
                    dev.sentVideoFrames++;
                }
                seq++;
                sleep(66);
            }
        }, "camera-video-" + dev.uid);
        t.setDaemon(true);
        dev.videoThread = t;
        t.start();
    }

    public void stopRecvVideo() {
        recvVideoOn = false;
        dev.videoThread = null;
    }

    public void startRecvAudio(recvAudioCallback cb) {
        recvAudioOn = true;
        Thread t = new Thread(() -> {
            while (recvAudioOn && dev.audioThread == Thread.currentThread()) {
                cb.recvAudio(new byte[320], now());
                sleep(40);
            }
        }, "camera-audio-" + dev.uid);
        t.setDaemon(true);
        dev.audioThread = t;
        t.start();
    }

    public void stopRecvAudio() {
        recvAudioOn = false;
        dev.audioThread = null;
    }

    public void startSendAudio(sendAudioCallback cb) {
        sendAudioOn = true;
        Thread t = new Thread(() -> {
            byte[] buf = new byte[500];
            while (sendAudioOn && dev.talkThread == Thread.currentThread()) {
                int n = cb.sendAudio(buf);
                if (n > 0) dev.receivedTalkBytes += n;
                sleep(40);
            }
        }, "camera-talk-" + dev.uid);
        t.setDaemon(true);
        dev.talkThread = t;
        t.start();
    }

    public void stopSendAudio() {
        sendAudioOn = false;
        dev.talkThread = null;
    }

    public void cleanVideoBuf() {
        dev.commands.add("cleanVideoBuf");
    }

    public void cleanAudioBuf() {
        dev.commands.add("cleanAudioBuf");
    }

    // ---- SD card ----

    public void getVideoFiletime(long dayStartSec, fileTimeCallback cb) {
        dev.run(() -> {
            if (dev.sdStatus != 0) {
                cb.result(1, new ArrayList<>());
                return;
            }
            ArrayList<fileTimeInfo> list = new ArrayList<>();
            for (Map.Entry<Long, int[]> e : dev.recordings.subMap(dayStartSec, dayStartSec + 86400).entrySet()) {
                fileTimeInfo f = new fileTimeInfo();
                f.videofiletime = e.getKey();
                f.playbackTotalTime = e.getValue()[0];
                list.add(f);
            }
            cb.result(0, list);
        });
    }

    public void playBackVideoStart(String name, int offset, playBackVideoCallback cb, recvAudioCallback audio) {
        Long start = dev.findRecording(name);
        Thread t = new Thread(() -> {
            if (start == null) {
                cb.playBackVideo(-1, null, 0, 0, false);
                return;
            }
            int frames = dev.recordings.get(start)[0] * 15;
            long frameSize = dev.frame(0, 0).length;
            long total = frames * frameSize;
            int first = Math.max(0, Math.min(frames - 1, offset > 1000 ? offset / 1000 * 15 : offset * 15));
            for (int i = first; i < frames && dev.playbackThread == Thread.currentThread(); i++) {
                int type = i % 15 == 0 ? 1 : 0;
                cb.playBackVideo(0, dev.frame(type, i), total, (i + 1) * frameSize, i == first);
                if (audio != null && i % 2 == 0) audio.recvAudio(new byte[320], start * 1000 + i * 66L);
                sleep(16);
            }
        }, "camera-playback-" + dev.uid);
        t.setDaemon(true);
        dev.playbackThread = t;
        t.start();
    }

    public void playBackVideoStop() {
        dev.playbackThread = null;
    }

    public void listVideoFileStart(long day) {
        dev.commands.add("listVideoFileStart");
    }

    public void listvideoFile(long day, listFileCallback cb) {
        dev.run(() -> {
            List<fileInfo> list = new ArrayList<>();
            for (Long s : dev.recordings.keySet()) {
                fileInfo f = new fileInfo();
                f.filename = dev.recordingName(s);
                f.filesize = dev.recordings.get(s)[0] * 15L * 17;
                list.add(f);
            }
            cb.result(1, list.toArray(new fileInfo[0]));
        });
    }

    public void listJpegFileStart(long day) {
        dev.commands.add("listJpegFileStart");
    }

    public void listJpegfile(long day, listFileCallback cb) {
        dev.run(() -> {
            List<fileInfo> list = new ArrayList<>();
            for (Map.Entry<String, byte[]> e : dev.files.entrySet()) {
                if (!e.getKey().endsWith(".jpg")) continue;
                fileInfo f = new fileInfo();
                f.filename = e.getKey();
                f.filesize = e.getValue().length;
                list.add(f);
            }
            cb.result(1, list.toArray(new fileInfo[0]));
        });
    }

    /** Sends a picture or a recording the camera holds, in chunks. */
    public void downLoadFile(String name, Object reserve, downLoadFileCallback cb) {
        dev.run(() -> {
            byte[] data = dev.files.get(name);
            if (data == null) {
                Long s = dev.findRecording(name);
                if (s != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    for (int i = 0; i < dev.recordings.get(s)[0] * 15; i++) {
                        byte[] f = dev.frame(i % 15 == 0 ? 1 : 0, i);
                        out.write(f, 0, f.length);
                    }
                    data = out.toByteArray();
                }
            }
            if (data == null) {
                cb.complete(-1, null, 0, 0, reserve);
                return;
            }
            int chunk = 4096;
            for (int off = 0; off < data.length; off += chunk) {
                int n = Math.min(chunk, data.length - off);
                byte[] part = new byte[n];
                System.arraycopy(data, off, part, 0, n);
                cb.complete(0, part, data.length, off + n, reserve);
            }
        });
    }

    public void cancelDownLoadFile() {
        dev.commands.add("cancelDownLoadFile");
    }

    public void upLoadFile(String path, transferCallback cb) {
        dev.run(() -> {
            byte[] data = readFile(path);
            if (data == null) {
                cb.progress(-1, 0, 0);
                return;
            }
            dev.files.put(new File(path).getName(), data);
            long total = Math.max(1, data.length);
            for (long off = Math.min(total, 4096); ; off = Math.min(total, off + 4096)) {
                cb.progress(0, total, off);
                if (off >= total) break;
            }
        });
    }

    public void cancelUpLoadFile() {
        dev.commands.add("cancelUpLoadFile");
    }

    // ---- alarm sounds ----

    public void getAudioFileInfo(audioFileInfoCallback cb) {
        dev.run(() -> cb.result(dev.audioFiles.toArray(new audioFileInfo[0])));
    }

    public void sendAudioFile(String path, String name, String alias, transferCallback cb) {
        dev.run(() -> {
            byte[] data = readFile(path);
            if (data == null) {
                cb.progress(-1, 0, 0);
                return;
            }
            audioFileInfo info = new audioFileInfo();
            info.sound_name = alias + ".amr";
            info.sound_alias = alias;
            dev.audioFiles.add(info);
            cb.progress(0, data.length, data.length);
        });
    }

    public void playAudioFile(String name, String alias, successCallback cb) {
        dev.run(() -> {
            dev.commands.add("playAudioFile " + alias);
            cb.success(true);
        });
    }

    public void setAudioFile(String name, String alias, successCallback cb) {
        dev.run(() -> {
            dev.commands.add("setAudioFile " + alias);
            cb.success(true);
        });
    }

    public void delAudioFile(String name, String alias, successCallback cb) {
        dev.run(() -> {
            boolean removed = dev.audioFiles.removeIf(a -> a.sound_alias.equals(alias));
            cb.success(removed);
        });
    }

    // ---- pushes and command buffers ----

    public void registerActivePush2(ActivePushCallback2 cb) {
        dev.push = cb;
    }

    public void registerActivePush2(activePushCallback cb) {
        dev.push = cb == null ? null : cb::activePush;
    }

    /** App to camera pushes: 100 starts a video call (the camera answers it), 101 replies to one. */
    public void sendActivePush(int type, String json) {
        dev.commands.add("push " + type + " " + json);
        if (type == 100) {
            try {
                JSONObject o = new JSONObject(json);
                if ("appVideoCall".equals(o.optString("methodName")) && o.optBoolean("arg", false)) {
                    JSONObject reply = new JSONObject();
                    reply.put("methodName", "appVideoCall");
                    reply.put("retCode", 0);
                    reply.put("requestId", o.optInt("requestId"));
                    dev.push(100, reply.toString());
                }
            } catch (JSONException ignored) {
            }
        }
    }

    public void sendCommonBuffer(byte cmd, String payload, sendCommonBufferCallback cb) {
        dev.run(() -> {
            String reply;
            switch (cmd) {
                case 6: reply = String.valueOf(dev.arming); break;
                case 7: dev.arming = "1".equals(payload) ? 1 : 0; reply = "OK"; dev.push(8, String.valueOf(dev.arming)); break; // tells its new arming state
                case 8: dev.alarmInterval = Integer.parseInt(payload.trim()); reply = "OK"; break;
                case 9: reply = String.valueOf(dev.alarmInterval); break;
                case 13: dev.alarmSwitch = "1".equals(payload); reply = "OK"; break;
                case 15: reply = "OK"; break;
                case 30: reply = String.format(Locale.US, "%02d", dev.micGain); break;
                case 31:
                    try {
                        dev.micGain = Integer.parseInt(payload.trim());
                    } catch (NumberFormatException ignored) {
                    }
                    reply = String.format(Locale.US, "%02d", dev.micGain);
                    break;
                case 100: reply = answerJson(payload); break;
                default: reply = ""; break;
            }
            if (cb != null) cb.sendCommonBuffer(0, cmd, reply);
        });
    }

    /** The JSON protocol of command 100: answers each method from the camera's state. */
    String answerJson(String request) {
        JSONObject reply = new JSONObject();
        try {
            JSONObject req = new JSONObject(request);
            String method = req.optString("methodName");
            Object arg = req.opt("arg");
            JSONObject a = arg instanceof JSONObject ? (JSONObject) arg : new JSONObject();
            reply.put("requestId", req.optInt("requestId"));
            reply.put("methodName", method);
            int ret = 0;
            Object out;
            switch (method) {
                case "getProperty": {
                    String name = a.optString("propertyName");
                    out = property(name, dev.properties.get(name));
                    if (!dev.properties.containsKey(name)) ret = -1;
                    break;
                }
                case "setProperty": {
                    String name = a.optString("propertyName");
                    Object value = a.opt("propertyValue");
                    if (value != null) {
                        Object old = dev.properties.get(name);
                        // the zoom range is the lens's own: a set changes only the current zoom
                        if ("zoom_times".equals(name) && old != null) value = new JSONObject(old.toString()).put("current", ((JSONObject) value).opt("current"));
                        if (old instanceof JSONObject && value instanceof JSONObject) {
                            JSONObject merged = new JSONObject(old.toString());
                            for (Iterator<String> k = ((JSONObject) value).keys(); k.hasNext(); ) {
                                String key = k.next();
                                merged.put(key, ((JSONObject) value).get(key));
                            }
                            value = merged;
                        }
                        dev.properties.put(name, value);
                        if ("playSoothingMusic".equals(name)) playMusic((JSONObject) value);
                        if ("capacity2".equals(name)) dev.extendCapability = ((Number) value).intValue();
                    }
                    out = property(name, dev.properties.get(name));
                    break;
                }
                case "getProperties": {
                    JSONArray names = a.optJSONArray("propertyName");
                    JSONArray values = new JSONArray();
                    for (int i = 0; names != null && i < names.length(); i++) {
                        values.put(dev.properties.getOrDefault(names.getString(i), JSONObject.NULL));
                    }
                    out = new JSONObject().put("propertyName", names == null ? new JSONArray() : names).put("propertyValue", values);
                    break;
                }
                case "setProperties": {
                    JSONArray names = a.optJSONArray("propertyName");
                    JSONArray values = a.optJSONArray("propertyValue");
                    for (int i = 0; names != null && values != null && i < names.length() && i < values.length(); i++) {
                        dev.properties.put(names.getString(i), values.get(i));
                    }
                    out = a;
                    break;
                }
                case "getPreset":
                    out = presetsAsJson();
                    break;
                case "setPreset": {
                    JSONArray list = presetsAsJson();
                    int type = a.optInt("setType");
                    long id = a.optLong("presetId");
                    JSONArray kept = new JSONArray();
                    for (int i = 0; i < list.length(); i++) {
                        if (list.getJSONObject(i).optLong("presetId") != id) kept.put(list.getJSONObject(i));
                    }
                    if (type != 1) {
                        kept.put(new JSONObject().put("presetId", id).put("presetName", a.optString("presetName", ""))
                                .put("imageName", id + ".jpg").put("timestamp", now() / 1000));
                        dev.ptzLog.add(new int[]{10, (int) id});
                    }
                    dev.properties.put("preset", kept);
                    out = kept;
                    break;
                }
                case "setPlaybackSpeed":
                    dev.properties.put("playbackSpeed", a.optInt("speed", 1));
                    out = a;
                    break;
                case "getPlaybackSpeed":
                    out = new JSONObject().put("speed", dev.properties.getOrDefault("playbackSpeed", 1));
                    break;
                case "forceKeyframe":
                    dev.commands.add("forceKeyframe");
                    out = new JSONObject();
                    break;
                case "configureWifiAndUser":
                    dev.wifiSsid = a.optString("ssid");
                    dev.accountNumber = a.optString("account");
                    out = new JSONObject();
                    break;
                case "getVideoRecords": {
                    if (dev.sdStatus == 1) {
                        ret = -8;
                        out = new JSONArray();
                        break;
                    }
                    long from = a.optLong("startTime"), to = a.optLong("endTime");
                    JSONArray list = new JSONArray();
                    for (Map.Entry<Long, int[]> e : dev.recordings.subMap(from, true, to, true).entrySet()) {
                        list.put(new JSONObject().put("startTime", e.getKey()).put("duration", e.getValue()[0]).put("alarmType", e.getValue()[1]));
                    }
                    if (list.length() == 0) ret = -7;
                    out = list;
                    break;
                }
                case "deviceVideoCall":
                case "appVideoCall":
                    out = arg == null ? JSONObject.NULL : arg;
                    break;
                default:
                    ret = -1;
                    out = new JSONObject();
                    break;
            }
            reply.put("retCode", ret);
            reply.put("arg", out);
        } catch (JSONException e) {
            return "{\"methodName\":\"\",\"retCode\":-1,\"arg\":{}}";
        }
        return reply.toString();
    }

    private JSONArray presetsAsJson() throws JSONException {
        Object p = dev.properties.get("preset");
        return p instanceof JSONArray ? (JSONArray) p : new JSONArray();
    }

    private static JSONObject property(String name, Object value) throws JSONException {
        return new JSONObject().put("propertyName", name).put("propertyValue", value == null ? JSONObject.NULL : value);
    }

    private void playMusic(JSONObject play) throws JSONException {
        String name = play.optString("musicName", "");
        int duration = 0;
        Object music = dev.properties.get("soothingMusic");
        if (music instanceof JSONObject) {
            JSONArray list = ((JSONObject) music).optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                if (list.getJSONObject(i).optString("name").equals(name)) duration = list.getJSONObject(i).optInt("duration");
            }
        }
        play.put("duration", duration);
        JSONObject state = new JSONObject().put("musicname", name).put("duration", duration)
                .put("current_duration", 0).put("play_status", play.optInt("play"));
        dev.push(18, state.toString());
    }

    // ---- video call (phone camera to device) ----

    public int camera2EncoderInit() {
        dev.commands.add("encoderInit");
        return 0;
    }

    public void camera2EncoderDeinit() {
        dev.commands.add("encoderDeinit");
    }

    public int camera2EncoderPush(int width, int height, int format, ByteBuffer y, int yRow, int yPix,
                                  ByteBuffer u, int uRow, int uPix, ByteBuffer v, int vRow, int vPix,
                                  int orientation, int mirror) {
        dev.receivedTalkBytes += y == null ? 0 : y.remaining();
        return 0;
    }

    // ---- helpers ----

    /** Wall-clock time, as the device keeps it (not the host's test clock). */
    private static long now() {
        return java.time.Instant.now().toEpochMilli();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] readFile(String path) {
        File f = new File(path);
        if (!f.isFile()) return null;
        try (FileInputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
