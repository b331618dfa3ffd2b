// Stands in for the app's cloud server: the state it keeps in memory (accounts, codes, sessions,
// devices, shares, alarms, plans, orders, files).
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Store {
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Code> codes = new ConcurrentHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, Device> devices = new ConcurrentHashMap<>();
    final Map<String, ShareCode> shareCodes = new ConcurrentHashMap<>();
    final Map<String, Alarm> alarms = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> diaries = new ConcurrentHashMap<>();
    final Map<String, Firmware> firmware = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, String> alarmTimeRanges = new ConcurrentHashMap<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    final List<String> outbox = new ArrayList<>();
    final List<String> exceptionLogs = new ArrayList<>();
    final AtomicLong ids = new AtomicLong(1000);
    volatile AppVersion appVersion;

    void clear() {
        accounts.clear();
        codes.clear();
        sessions.clear();
        devices.clear();
        shareCodes.clear();
        alarms.clear();
        diaries.clear();
        firmware.clear();
        files.clear();
        alarmTimeRanges.clear();
        synchronized (orders) {
            orders.clear();
        }
        synchronized (outbox) {
            outbox.clear();
        }
        appVersion = null;
    }

    void mail(String to, String text) {
        synchronized (outbox) {
            outbox.add(to + ": " + text);
        }
    }

    /** The account whose account name, phone or e-mail is the given text. */
    Account find(String who) {
        if (who == null || who.isEmpty()) return null;
        Account a = accounts.get(who);
        if (a != null) return a;
        for (Account x : accounts.values()) {
            if (who.equals(x.phone) || who.equalsIgnoreCase(x.email)) return x;
        }
        return null;
    }

    Account findByOpenid(String openid) {
        for (Account x : accounts.values()) if (openid.equals(x.openid)) return x;
        return null;
    }

    String addAlarm(String uid, int type, long timeStamp, String picture) {
        Alarm a = new Alarm();
        a.id = String.valueOf(ids.incrementAndGet());
        a.deviceUid = uid;
        a.type = type;
        a.timeStamp = timeStamp;
        a.picture = picture;
        Device d = devices.get(uid);
        a.deviceName = d == null ? uid : d.name;
        alarms.put(a.id, a);
        return a.id;
    }

    static final class Account {
        String account;
        String pwd;
        String phone = "";
        String email = "";
        String nickname = "";
        String images = "";
        String configs = "";
        String openid = "";
        String pushToken = "";
        /** Reward videos watched in the points mall (ad/normalSee, ad/moreSee). */
        int adRewards;
        int firstLogin;
        long created = System.currentTimeMillis();
        long updated = created;
        String infoId;

        Map<String, Object> toJson(boolean firstLoginFlag) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userInfoId", infoId);
            m.put("userNickname", nickname);
            m.put("userAccount", account);
            m.put("userPhone", phone);
            m.put("userEmail", email);
            m.put("userImages", images);
            m.put("userConfigs", configs);
            m.put("userRemark", "");
            m.put("userStatus", "1");
            m.put("openid", openid);
            m.put("firstLogin", firstLoginFlag ? 1 : 0);
            m.put("createdDate", String.valueOf(created));
            m.put("updatedDate", String.valueOf(updated));
            return m;
        }
    }

    static final class Code {
        final String value;
        final long issued = System.currentTimeMillis();

        Code(String value) {
            this.value = value;
        }

        boolean matches(String given) {
            return value.equals(given) && System.currentTimeMillis() - issued < 10 * 60 * 1000;
        }
    }

    static final class Session {
        static final int ACTIVE = 0, EXPIRED = 1, SUPERSEDED = 2;
        final String account;
        volatile int state = ACTIVE;

        Session(String account) {
            this.account = account;
        }
    }

    static final class Share {
        int authorize;
        int annunciator;
        final long created = System.currentTimeMillis();
    }

    static final class Device {
        String uid;
        String owner;
        String name;
        String account = "admin";
        String pwd = "";
        String type = "";
        String version = "";
        String capacity = "";
        String iccid = "";
        String mandatoryRecharge = "0";
        String configs = "";
        String deviceStatus = "1";
        int recType = -1;
        int storageTime;
        long endTime;
        int isOpenCloud;
        int aiSwitch;
        int status;
        final long created = System.currentTimeMillis();
        long updated = created;
        final Map<String, Share> shares = new LinkedHashMap<>();
        final List<String> alarmReceivers = new ArrayList<>();
        /** The alarm types (the app's bit mask) a receiver set through alarm/receiver; 1, all types, if none. */
        final Map<String, Integer> receiverMasks = new LinkedHashMap<>();
        final Map<String, String> extra = new LinkedHashMap<>();
        final List<Map<String, Object>> cloudFiles = new ArrayList<>();

        Map<String, Object> toJson(String forAccount) {
            boolean owned = owner.equals(forAccount);
            Share share = shares.get(forAccount);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("deviceInfoId", uid);
            m.put("deviceUid", uid);
            m.put("deviceName", name);
            m.put("deviceAccount", account);
            m.put("devicePwd", pwd);
            m.put("deviceVersion", version);
            m.put("deviceConfigs", configs);
            m.put("deviceRemark", type);
            m.put("deviceStatus", deviceStatus);
            m.put("ownFlag", owned ? "1" : "0");
            m.put("createdDate", String.valueOf(created));
            m.put("updatedDate", String.valueOf(updated));
            m.put("isAdmin", owned);
            m.put("recType", recType);
            m.put("storageTime", storageTime);
            m.put("status", status);
            m.put("endTime", endTime);
            m.put("isOpenCloud", isOpenCloud);
            m.put("iccid", iccid);
            m.put("capacity", capacity);
            m.put("mandatoryRecharge", mandatoryRecharge);
            m.put("charge", 0);
            if (share != null) {
                m.put("reserve1", String.valueOf(share.authorize));
                m.put("reserve2", String.valueOf(share.annunciator));
                m.put("reserve3", owner);
            }
            return m;
        }
    }

    static final class ShareCode {
        String uid;
        int authorize;
        int annunciator;
        final long issued = System.currentTimeMillis();
    }

    static final class Alarm {
        String id;
        String deviceUid;
        String deviceName;
        int type;
        long timeStamp;
        String picture;
    }

    static final class Firmware {
        final String version;
        final byte[] image;

        Firmware(String version, byte[] image) {
            this.version = version;
            this.image = image;
        }
    }

    static final class AppVersion {
        final int versionID;
        final String version;
        final String content;
        final int upgradeType;
        final String path;

        AppVersion(int versionID, String version, String content, int upgradeType, String path) {
            this.versionID = versionID;
            this.version = version;
            this.content = content;
            this.upgradeType = upgradeType;
            this.path = path;
        }
    }
}
