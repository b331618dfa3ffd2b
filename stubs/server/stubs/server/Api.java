// Stands in for the app's cloud server: one answer per path NetModel calls, worked out from the
// request and the kept state. Answers are BaseBean JSON {code, message, data}; code 1 is success and
// the error codes are those BaseJsonCallBack maps.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Api {
    static final int OK = 1;
    static final int PARAMS = 10100, DEVICE_BOUND = 10101, EMAIL_USED = 10102, PWD_WRONG = 10103,
            SHARE_CODE_EXPIRED = 10104, NO_PERMISSION = 10105, REPEAT_SHARE = 10106, PHONE_USED = 10107,
            CODE_WRONG = 10108, UNREGISTERED = 10109, LOGIN_EXPIRED = 10110, SHARE_MAX = 10112,
            NOT_AVAILABLE = 10114, EMAIL_CANNOT_UNBIND = 10116, LOGIN_ELSEWHERE = 10117, CODE_TOO_OFTEN = 10118;
    static final int MAX_SHARES = 10;

    interface Route {
        Object answer(CloudServer.Call call);
    }

    /** A body sent as it is, not wrapped in a BaseBean. */
    static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(String text) {
            this(text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** Thrown by a check to answer with an error code. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final CloudServer server;
    private final Store store;

    Api(CloudServer server) {
        this.server = server;
        this.store = server.store;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", OK);
        m.put("message", "success");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", null);
        return m;
    }

    private Route guarded(Route route) {
        return call -> {
            try {
                return route.answer(call);
            } catch (Fail f) {
                return fail(f.code, f.getMessage());
            }
        };
    }

    Map<String, Route> routes() {
        Map<String, Route> r = new HashMap<>();
        // account
        r.put("user/login", this::login);
        r.put("user/getCode", c -> issueCode(c.get("userPhone"), true, false));
        r.put("user/getEmailCode", c -> issueCode(c.get("userEmail"), false, false));
        r.put("user/getResetCode", c -> issueCode(c.get("userPhone"), true, true));
        r.put("user/getBindCode", c -> issueCode(c.get("userPhone"), true, false));
        r.put("user/registerByPhone", c -> register(c, c.get("userPhone"), true));
        r.put("user/registerByEmail", c -> register(c, c.get("userEmail"), false));
        r.put("user/resetPwdByEmail", this::resetPwdByEmail);
        r.put("user/resetPwdByPhone", this::resetPwdByPhone);
        r.put("user/resetPwdByOldPwd", this::resetPwdByOldPwd);
        r.put("user/wxLogin", this::wxLogin);
        r.put("user/wxBindUser", this::wxBindUser);
        r.put("user/pushUserInfo", this::pushUserInfo);
        r.put("user/bindPhone", c -> bindPhone(c, false));
        r.put("user/bindNewPhone", c -> bindPhone(c, true));
        r.put("user/verifyPhone", this::verifyPhone);
        r.put("user/bindEmail", c -> bindEmail(c, false));
        r.put("user/bindNewEmail", c -> bindEmail(c, true));
        r.put("user/unbindEmail", this::unbindEmail);
        r.put("user/getDeleteCode", c -> {
            Store.Account a = user(c);
            String to = !a.phone.isEmpty() ? a.phone : a.email;
            if (to.isEmpty()) throw new Fail(PARAMS, "no phone or email");
            return issueCode(to, !a.phone.isEmpty(), true);
        });
        r.put("user/delete", this::deleteUser);
        r.put("user/logout", this::logout);
        r.put("user/checkLogin", c -> {
            user(c);
            return ok("");
        });
        r.put("user/uploadAvatar", this::uploadAvatar);
        r.put("user/bindPushToken", c -> {
            user(c).pushToken = c.get("token");
            return ok("");
        });
        r.put("weather/now", this::weather);
        // app
        r.put("app/version", this::appVersion);
        r.put("app/exceptionLog", c -> {
            synchronized (store.exceptionLogs) {
                store.exceptionLogs.add(c.get("log"));
            }
            return ok("");
        });
        r.put("app/queryAd", c -> ok("[]"));
        r.put("ad/normalSee", c -> {
            user(c).adRewards++;
            return ok("");
        });
        r.put("ad/moreSee", c -> {
            user(c).adRewards++;
            return ok(c.get("rewardsDate"));
        });
        r.put("coupon/unshown", c -> {
            user(c);
            return ok(null);
        });
        r.put("coupon/showed", c -> ok(""));
        // devices
        r.put("device/list", this::deviceList);
        r.put("device/add", c -> addDevice(c, true));
        r.put("device/scanAdd", c -> addDevice(c, false));
        r.put("device/checkBind", this::checkBind);
        r.put("device/bindByCamera", this::bindByCamera);
        r.put("device/queryId", c -> {
            user(c);
            return ok(c.get("deviceUid"));
        });
        r.put("device/cardInfo", c -> {
            user(c);
            Store.Device d = store.devices.get(c.get("deviceUid"));
            return ok(d == null ? "" : d.iccid);
        });
        r.put("device/unbind", this::unbindDevice);
        r.put("device/update", this::updateDevice);
        r.put("device/status", c -> {
            Store.Device d = owned(c, c.get("deviceUid"));
            d.deviceStatus = c.get("type");
            return ok("");
        });
        r.put("device/aiSwitch", c -> ok(visible(c, c.get("deviceUid")).aiSwitch));
        r.put("firmware/forceUpgrade", this::forceUpgrade);
        r.put("firmware/version", this::firmwareVersion);
        r.put("firmware/download", this::firmwareDownload);
        r.put("iot/switch", c -> {
            user(c);
            return new Raw(server.gson().toJson(ok(c.get("on"))));
        });
        r.put("iot/delete", c -> {
            user(c);
            return ok("");
        });
        // sharing
        r.put("share/code", this::shareCode);
        r.put("share/toUser", this::shareToUser);
        r.put("share/accept", c -> acceptShare(c, false));
        r.put("share/acceptList", c -> acceptShare(c, true));
        r.put("share/cancel", this::cancelShare);
        r.put("share/modify", this::modifyShare);
        r.put("share/users", c -> ok(shareUsers(owned(c, c.get("deviceUid")))));
        // alarms
        r.put("alarm/receivers", c -> ok(receivers(visible(c, c.get("deviceUid")))));
        r.put("alarm/receiver", this::setReceiver);
        r.put("alarm/list", this::alarmList);
        r.put("alarm/delete", this::deleteAlarms);
        r.put("alarm/getTimeRange", c -> {
            user(c);
            return ok(store.alarmTimeRanges.getOrDefault(c.get("deviceUid") + "|" + c.get("userAccount"), ""));
        });
        r.put("alarm/setTimeRange", c -> {
            user(c);
            store.alarmTimeRanges.put(c.get("deviceUid") + "|" + c.get("userAccount"),
                    c.get("timeRange") + "," + c.get("intervalTime"));
            return ok("");
        });
        // baby time diary
        r.put("diary/list", this::diaryList);
        r.put("diary/delete", c -> {
            for (String id : c.get("ids").split(",")) {
                Map<String, Object> entry = store.diaries.get(id.trim());
                if (entry == null) continue;
                visible(c, (String) entry.get("deviceUid"));
                store.diaries.remove(id.trim());
            }
            return ok("");
        });
        // cloud storage and purchases: no plan unless test code granted one; orders stay unpaid
        r.put("cloud/deadline", this::cloudDeadline);
        r.put("cloud/onOff", this::cloudOnOff);
        r.put("cloud/files", this::cloudFiles);
        r.put("cloud/delete", c -> {
            Store.Device d = owned(c, c.get("deviceUid"));
            if (d.recType < 0) throw new Fail(NOT_AVAILABLE, "no cloud plan");
            long start = c.getLong("startTime", 0), end = c.getLong("endTime", 0);
            d.cloudFiles.removeIf(f -> (Long) f.get("drawTime") >= start && (Long) f.get("drawTime") <= end);
            return ok("");
        });
        for (String kind : new String[]{"alipay", "wechat", "flow", "flowCreate", "fourGData", "flowCycleSign"}) {
            r.put("order/" + kind, c -> order(c, kind));
        }
        r.put("card/info", c -> {
            user(c);
            Store.Device holder = null;
            for (Store.Device d : store.devices.values()) if (c.get("iccid").equals(d.iccid)) holder = d;
            if (holder == null) throw new Fail(PARAMS, "unknown card");
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("iccid", holder.iccid);
            card.put("operator", c.get("operator"));
            card.put("totalFlow", 0);
            card.put("usedFlow", 0);
            card.put("surplusFlow", 0);
            return ok(server.gson().toJson(card));
        });
        Map<String, Route> out = new HashMap<>();
        for (Map.Entry<String, Route> e : r.entrySet()) out.put(e.getKey(), guarded(e.getValue()));
        return out;
    }

    // ---- sessions ----

    private Store.Account user(CloudServer.Call c) {
        if (c.sessionToken == null) throw new Fail(LOGIN_EXPIRED, "not logged in");
        Store.Session s = store.sessions.get(c.sessionToken);
        if (s == null || s.state == Store.Session.EXPIRED) throw new Fail(LOGIN_EXPIRED, "login expired");
        if (s.state == Store.Session.SUPERSEDED) throw new Fail(LOGIN_ELSEWHERE, "logged in elsewhere");
        Store.Account a = store.accounts.get(s.account);
        if (a == null) throw new Fail(LOGIN_EXPIRED, "account gone");
        return a;
    }

    private void startSession(CloudServer.Call c, Store.Account a) {
        // A new login ends the account's other sessions: they now get "logged in elsewhere".
        for (Store.Session s : store.sessions.values()) {
            if (s.account.equals(a.account) && s.state == Store.Session.ACTIVE) s.state = Store.Session.SUPERSEDED;
        }
        String token = server.newToken();
        store.sessions.put(token, new Store.Session(a.account));
        c.setCookie = "SESSION=" + token + "; Path=/";
    }

    private static void checkPwd(Store.Account a, String pwd) {
        if (a.pwd == null || !a.pwd.equals(pwd)) throw new Fail(PWD_WRONG, "wrong password");
    }

    private void checkCode(String target, String given) {
        Store.Code code = store.codes.get(target);
        if (code == null || !code.matches(given)) throw new Fail(CODE_WRONG, "wrong code");
        store.codes.remove(target);
    }

    private static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("\\+?\\d{6,15}");
    }

    // ---- account ----

    private Object login(CloudServer.Call c) {
        Store.Account a = store.find(c.get("userAccount"));
        if (a == null) throw new Fail(UNREGISTERED, "not registered");
        checkPwd(a, c.get("userPwd"));
        startSession(c, a);
        return ok(a.toJson(false));
    }

    private Object issueCode(String target, boolean phone, boolean mustExist) {
        if (phone ? !isPhone(target) : !isEmail(target)) throw new Fail(PARAMS, "bad address");
        Store.Account holder = store.find(target);
        if (mustExist && holder == null) throw new Fail(UNREGISTERED, "not registered");
        if (!mustExist && holder != null) {
            throw phone ? new Fail(PHONE_USED, "phone used") : new Fail(EMAIL_USED, "email used");
        }
        Store.Code last = store.codes.get(target);
        if (last != null && System.currentTimeMillis() - last.issued < 60_000) {
            throw new Fail(CODE_TOO_OFTEN, "code asked too often");
        }
        String code = server.newCode(6);
        store.codes.put(target, new Store.Code(code));
        store.mail(target, "verification code " + code);
        return ok("");
    }

    private Object register(CloudServer.Call c, String target, boolean phone) {
        String pwd = c.get("userPwd");
        if (target.isEmpty() || pwd.isEmpty()) throw new Fail(PARAMS, "missing field");
        if (store.find(target) != null) {
            throw phone ? new Fail(PHONE_USED, "phone used") : new Fail(EMAIL_USED, "email used");
        }
        checkCode(target, c.get("code"));
        Store.Account a = new Store.Account();
        a.account = target;
        a.pwd = pwd;
        a.infoId = String.valueOf(store.ids.incrementAndGet());
        if (phone) a.phone = target;
        else a.email = target;
        store.accounts.put(a.account, a);
        return ok("");
    }

    private Object resetPwdByEmail(CloudServer.Call c) {
        Store.Account a = store.find(c.get("userEmail"));
        if (a == null || !c.get("userEmail").equalsIgnoreCase(a.email)) throw new Fail(UNREGISTERED, "not registered");
        String pwd = "Rs" + server.newCode(8);
        a.pwd = pwd;
        a.updated = System.currentTimeMillis();
        store.mail(a.email, "new password " + pwd);
        return ok("");
    }

    private Object resetPwdByPhone(CloudServer.Call c) {
        Store.Account a = store.find(c.get("userPhone"));
        if (a == null) throw new Fail(UNREGISTERED, "not registered");
        if (c.get("userPwd").isEmpty()) throw new Fail(PARAMS, "missing password");
        checkCode(c.get("userPhone"), c.get("code"));
        a.pwd = c.get("userPwd");
        a.updated = System.currentTimeMillis();
        return ok("");
    }

    private Object resetPwdByOldPwd(CloudServer.Call c) {
        Store.Account a = user(c);
        checkPwd(a, c.get("oldPwd"));
        if (c.get("userPwd").isEmpty()) throw new Fail(PARAMS, "missing password");
        a.pwd = c.get("userPwd");
        return ok("");
    }

    /** The WeChat code names the WeChat user; its first login makes a WeChat account. */
    private Object wxLogin(CloudServer.Call c) {
        String code = c.get("code");
        if (code.isEmpty()) throw new Fail(PARAMS, "missing code");
        String openid = "o" + Integer.toHexString(code.hashCode());
        Store.Account a = store.findByOpenid(openid);
        boolean first = a == null;
        if (first) {
            a = new Store.Account();
            a.account = "wx" + store.ids.incrementAndGet();
            a.infoId = a.account;
            a.openid = openid;
            a.nickname = "WeChat user";
            store.accounts.put(a.account, a);
        }
        startSession(c, a);
        return ok(a.toJson(first || (a.phone.isEmpty() && a.email.isEmpty())));
    }

    private Object wxBindUser(CloudServer.Call c) {
        Store.Account a = store.find(c.get("userAccount"));
        if (a == null) throw new Fail(UNREGISTERED, "not registered");
        checkPwd(a, c.get("userPwd"));
        String openid = c.get("openid");
        if (openid.isEmpty()) throw new Fail(PARAMS, "missing openid");
        Store.Account temp = store.findByOpenid(openid);
        if (temp != null && temp != a) {
            // The WeChat-only account the first login made is folded into the bound one.
            store.accounts.remove(temp.account);
            for (Store.Device d : store.devices.values()) if (d.owner.equals(temp.account)) d.owner = a.account;
        }
        a.openid = openid;
        startSession(c, a);
        return ok(a.toJson(false));
    }

    private Object pushUserInfo(CloudServer.Call c) {
        Store.Account a = user(c);
        Map<String, String> info = new LinkedHashMap<>();
        info.put("male", c.get("male"));
        info.put("age", c.get("age"));
        info.put("city", c.get("city"));
        info.put("place", c.get("place"));
        a.configs = server.gson().toJson(info);
        return ok("");
    }

    private Object bindPhone(CloudServer.Call c, boolean newPassword) {
        Store.Account a = user(c);
        String phone = c.get("userPhone");
        if (!isPhone(phone)) throw new Fail(PARAMS, "bad phone");
        Store.Account holder = store.find(phone);
        if (holder != null && holder != a) throw new Fail(PHONE_USED, "phone used");
        if (!newPassword) checkPwd(a, c.get("userPwd"));
        checkCode(phone, c.get("code"));
        a.phone = phone;
        if (newPassword) a.pwd = c.get("userPwd");
        a.updated = System.currentTimeMillis();
        return ok("");
    }

    private Object verifyPhone(CloudServer.Call c) {
        Store.Account a = user(c);
        if (!c.get("userPhone").equals(a.phone)) throw new Fail(PARAMS, "not this account's phone");
        checkPwd(a, c.get("userPwd"));
        return ok("");
    }

    private Object bindEmail(CloudServer.Call c, boolean newPassword) {
        Store.Account a = user(c);
        String email = c.get("userEmail");
        if (!isEmail(email)) throw new Fail(PARAMS, "bad email");
        Store.Account holder = store.find(email);
        if (holder != null && holder != a) throw new Fail(EMAIL_USED, "email used");
        if (newPassword) a.pwd = c.get("userPwd");
        else checkPwd(a, c.get("userPwd"));
        a.email = email;
        a.updated = System.currentTimeMillis();
        return ok("");
    }

    private Object unbindEmail(CloudServer.Call c) {
        Store.Account a = user(c);
        checkPwd(a, c.get("userPwd"));
        if (!c.get("userEmail").equalsIgnoreCase(a.email)) throw new Fail(PARAMS, "not this account's email");
        // An account registered with its e-mail, or with no phone to log in with, keeps it.
        if (a.account.equalsIgnoreCase(a.email) || a.phone.isEmpty()) {
            throw new Fail(EMAIL_CANNOT_UNBIND, "email cannot be unbound");
        }
        a.email = "";
        return ok("");
    }

    private Object deleteUser(CloudServer.Call c) {
        Store.Account a = user(c);
        if (!c.get("userAccount").isEmpty() && store.find(c.get("userAccount")) != a) {
            throw new Fail(NO_PERMISSION, "not this account");
        }
        // An account with a phone or e-mail confirms with the code sent there; a WeChat-only one
        // has nowhere to send it.
        String to = !a.phone.isEmpty() ? a.phone : a.email;
        if (!to.isEmpty()) checkCode(to, c.get("code"));
        store.accounts.remove(a.account);
        store.sessions.values().removeIf(s -> s.account.equals(a.account));
        store.devices.values().removeIf(d -> d.owner.equals(a.account));
        for (Store.Device d : store.devices.values()) {
            d.shares.remove(a.account);
            d.alarmReceivers.remove(a.account);
        }
        return ok("");
    }

    private Object logout(CloudServer.Call c) {
        if (c.sessionToken != null) store.sessions.remove(c.sessionToken);
        c.setCookie = "SESSION=; Path=/; Max-Age=0";
        return ok("");
    }

    private Object uploadAvatar(CloudServer.Call c) {
        Store.Account a = user(c);
        byte[] image = c.files.get("file");
        if (image == null || image.length == 0) throw new Fail(PARAMS, "no file");
        String name = "avatar_" + a.infoId + "_" + System.currentTimeMillis() + ".jpg";
        store.files.put(name, image);
        a.images = server.url() + "/files/" + name;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userImages", a.images);
        return ok(m);
    }

    /** Weather worked out from the "latitude,longitude" sent. */
    private Object weather(CloudServer.Call c) {
        String[] ll = c.get("location").split(",");
        double lat;
        try {
            lat = Double.parseDouble(ll[0].trim());
        } catch (Exception e) {
            throw new Fail(PARAMS, "bad location");
        }
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("text", Math.abs(lat) < 30 ? "sunny" : "cloudy");
        w.put("textType", Math.abs(lat) < 30 ? 0 : 1);
        w.put("wind_dir", "north");
        w.put("wind_class", "1");
        w.put("location", c.get("location"));
        w.put("temp", (float) Math.round(30 - Math.abs(lat) / 2));
        w.put("feels_like", (int) Math.round(30 - Math.abs(lat) / 2));
        w.put("rh", 50f);
        return ok(w);
    }

    // ---- app ----

    private Object appVersion(CloudServer.Call c) {
        Store.AppVersion v = store.appVersion;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", OK);
        m.put("versionID", v == null ? 0 : v.versionID);
        m.put("version", v == null ? "" : v.version);
        m.put("content", v == null ? "" : v.content);
        m.put("upgradeType", v == null ? 1 : v.upgradeType);
        m.put("path", v == null ? "" : v.path);
        return new Raw(server.gson().toJson(m));
    }

    // ---- devices ----

    private Store.Device visible(CloudServer.Call c, String uid) {
        Store.Account a = user(c);
        Store.Device d = store.devices.get(uid);
        if (d == null) throw new Fail(PARAMS, "unknown device");
        if (!d.owner.equals(a.account) && !d.shares.containsKey(a.account)) throw new Fail(NO_PERMISSION, "not yours");
        return d;
    }

    private Store.Device owned(CloudServer.Call c, String uid) {
        Store.Account a = user(c);
        Store.Device d = store.devices.get(uid);
        if (d == null) throw new Fail(PARAMS, "unknown device");
        if (!d.owner.equals(a.account)) throw new Fail(NO_PERMISSION, "not the owner");
        return d;
    }

    private Object deviceList(CloudServer.Call c) {
        Store.Account a = user(c);
        List<Object> owned = new ArrayList<>();
        List<Object> shared = new ArrayList<>();
        for (Store.Device d : store.devices.values()) {
            if (d.owner.equals(a.account)) owned.add(d.toJson(a.account));
            else if (d.shares.containsKey(a.account)) shared.add(d.toJson(a.account));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("devices", owned);
        m.put("sharedevices", shared);
        return ok(m);
    }

    private Object addDevice(CloudServer.Call c, boolean answerDevice) {
        Store.Account a = user(c);
        String uid = c.get("deviceUid");
        if (uid.isEmpty()) throw new Fail(PARAMS, "missing uid");
        Store.Device d = store.devices.get(uid);
        if (d != null && !d.owner.equals(a.account)) throw new Fail(DEVICE_BOUND, "bound to another account");
        if (d == null) {
            d = new Store.Device();
            d.uid = uid;
            d.owner = a.account;
            d.name = c.get("deviceName").isEmpty() ? uid : c.get("deviceName");
            store.devices.put(uid, d);
        }
        if (!c.get("deviceAccount").isEmpty()) d.account = c.get("deviceAccount");
        d.pwd = c.get("devicePwd");
        d.type = c.get("deviceType");
        if (!c.get("deviceVersion").isEmpty()) d.version = c.get("deviceVersion");
        d.capacity = c.get("capacity");
        d.updated = System.currentTimeMillis();
        if (!d.alarmReceivers.contains(a.account)) d.alarmReceivers.add(a.account);
        return ok(answerDevice ? d.toJson(a.account) : "");
    }

    private Object checkBind(CloudServer.Call c) {
        user(c);
        Store.Device d = store.devices.get(c.get("deviceUid"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceUid", c.get("deviceUid"));
        m.put("isBind", d == null ? 0 : 1);
        m.put("bindAccount", d == null ? "" : d.owner);
        m.put("devNetMode", d == null ? 0 : 1);
        m.put("online", 0);
        return ok(m);
    }

    /** The camera's own call once set up: binds it to the account it was given (no app session). */
    private Object bindByCamera(CloudServer.Call c) {
        Store.Account a = store.find(c.get("userAccount"));
        if (a == null) throw new Fail(PARAMS, "unknown account");
        String uid = c.get("deviceUid");
        if (uid.isEmpty()) throw new Fail(PARAMS, "missing uid");
        Store.Device d = store.devices.get(uid);
        if (d != null && !d.owner.equals(a.account)) throw new Fail(DEVICE_BOUND, "bound to another account");
        if (d == null) server.addDevice(a.account, uid, uid, "");
        return ok("");
    }

    private Object unbindDevice(CloudServer.Call c) {
        Store.Account a = user(c);
        Store.Device d = store.devices.get(c.get("deviceUid"));
        if (d == null) throw new Fail(PARAMS, "unknown device");
        if (d.owner.equals(a.account)) {
            store.devices.remove(d.uid);
        } else if (d.shares.remove(a.account) != null) {
            d.alarmReceivers.remove(a.account);
        } else {
            throw new Fail(NO_PERMISSION, "not yours");
        }
        return ok("");
    }

    private Object updateDevice(CloudServer.Call c) {
        Store.Device d = owned(c, c.get("deviceUid"));
        for (Map.Entry<String, String> e : c.form.entrySet()) {
            switch (e.getKey()) {
                case "deviceUid":
                    break;
                case "deviceName":
                    if (e.getValue().trim().isEmpty()) throw new Fail(PARAMS, "empty name");
                    d.name = e.getValue();
                    break;
                default:
                    d.extra.put(e.getKey(), e.getValue());
            }
        }
        d.configs = server.gson().toJson(d.extra);
        d.updated = System.currentTimeMillis();
        return ok("");
    }

    private Object forceUpgrade(CloudServer.Call c) {
        user(c);
        Store.Firmware f = store.firmware.get(c.get("deviceType"));
        if (f == null || compareVersions(f.version, c.get("firmwareVersion")) <= 0) return ok("");
        return ok("1," + f.version);
    }

    private Object firmwareVersion(CloudServer.Call c) {
        Store.Firmware f = store.firmware.get(c.get("deviceType"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", f == null ? 0 : OK);
        m.put("version", f == null ? "" : f.version);
        m.put("path", f == null ? "" : server.apiUrl() + "firmware/download?type=" + c.get("deviceType"));
        return new Raw(server.gson().toJson(m));
    }

    private Object firmwareDownload(CloudServer.Call c) {
        Store.Firmware f = store.firmware.get(c.get("type"));
        if (f == null) throw new Fail(PARAMS, "no firmware");
        return new Raw(f.image, "application/octet-stream");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- sharing ----

    private Object shareCode(CloudServer.Call c) {
        Store.Device d = owned(c, c.get("deviceUid"));
        Store.ShareCode sc = new Store.ShareCode();
        sc.uid = d.uid;
        sc.authorize = c.getInt("authorize", 0);
        sc.annunciator = c.getInt("annunciator", 0);
        String code = server.newCode(8);
        store.shareCodes.put(code, sc);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceUid", d.uid);
        m.put("code", code);
        m.put("authorize", sc.authorize);
        m.put("annunciator", sc.annunciator);
        return ok(m);
    }

    private void share(Store.Device d, Store.Account to, int authorize, int annunciator) {
        if (d.owner.equals(to.account)) throw new Fail(PARAMS, "own device");
        if (d.shares.containsKey(to.account)) throw new Fail(REPEAT_SHARE, "already shared");
        if (d.shares.size() >= MAX_SHARES) throw new Fail(SHARE_MAX, "too many shares");
        Store.Share s = new Store.Share();
        s.authorize = authorize;
        s.annunciator = annunciator;
        d.shares.put(to.account, s);
        if (annunciator == 1 && !d.alarmReceivers.contains(to.account)) d.alarmReceivers.add(to.account);
    }

    private Object shareToUser(CloudServer.Call c) {
        Store.Device d = owned(c, c.get("deviceUid"));
        Store.Account to = store.find(c.get("userAccount"));
        if (to == null) throw new Fail(UNREGISTERED, "not registered");
        share(d, to, c.getInt("authorize", 0), c.getInt("annunciator", 0));
        return ok(shareUsers(d));
    }

    private Object acceptShare(CloudServer.Call c, boolean answerList) {
        Store.Account a = user(c);
        Store.ShareCode sc = store.shareCodes.get(c.get("code"));
        if (sc == null || !sc.uid.equals(c.get("deviceUid")) || System.currentTimeMillis() - sc.issued > 10 * 60 * 1000) {
            throw new Fail(SHARE_CODE_EXPIRED, "share code expired");
        }
        Store.Device d = store.devices.get(sc.uid);
        if (d == null) throw new Fail(SHARE_CODE_EXPIRED, "device gone");
        share(d, a, sc.authorize, sc.annunciator);
        if (!answerList) return ok("");
        List<Object> list = new ArrayList<>();
        Store.Share s = d.shares.get(a.account);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceUid", d.uid);
        m.put("userAccount", a.account);
        m.put("userPhone", a.phone);
        m.put("userImage", a.images);
        m.put("authorize", s.authorize);
        m.put("annunciator", s.annunciator);
        list.add(m);
        return ok(list);
    }

    private Object cancelShare(CloudServer.Call c) {
        Store.Account a = user(c);
        Store.Device d = store.devices.get(c.get("deviceUid"));
        if (d == null) throw new Fail(PARAMS, "unknown device");
        String who = c.get("userAccount");
        if (!d.owner.equals(a.account) && !who.equals(a.account)) throw new Fail(NO_PERMISSION, "not yours");
        if (d.shares.remove(who) == null) throw new Fail(PARAMS, "not shared");
        d.alarmReceivers.remove(who);
        return ok("");
    }

    private Object modifyShare(CloudServer.Call c) {
        Store.Device d = owned(c, c.get("deviceUid"));
        Store.Share s = d.shares.get(c.get("userAccount"));
        if (s == null) throw new Fail(PARAMS, "not shared");
        if (c.form.containsKey("authorize")) s.authorize = c.getInt("authorize", s.authorize);
        if (c.form.containsKey("annunciator")) s.annunciator = c.getInt("annunciator", s.annunciator);
        return ok(shareUsers(d));
    }

    private List<Object> shareUsers(Store.Device d) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Store.Share> e : d.shares.entrySet()) {
            out.add(accountRow(d, e.getKey(), e.getValue().created, e.getValue().authorize, e.getValue().annunciator));
        }
        return out;
    }

    private Map<String, Object> accountRow(Store.Device d, String account, long created, int authorize, int annunciator) {
        Store.Account a = store.accounts.get(account);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("createdDate", String.valueOf(created));
        m.put("userAccount", account);
        m.put("userImage", a == null ? "" : a.images);
        m.put("userPhone", a == null ? "" : a.phone);
        m.put("deviceUid", d.uid);
        m.put("deviceName", d.name);
        m.put("authorize", authorize);
        m.put("annunciator", annunciator);
        return m;
    }

    // ---- alarms ----

    private List<Object> receivers(Store.Device d) {
        List<Object> out = new ArrayList<>();
        for (String account : d.alarmReceivers) out.add(accountRow(d, account, d.created, 1, d.receiverMasks.getOrDefault(account, 1)));
        return out;
    }

    private Object setReceiver(CloudServer.Call c) {
        Store.Device d = visible(c, c.get("deviceUid"));
        String who = c.get("userAccount");
        if (!who.equals(d.owner) && !d.shares.containsKey(who)) throw new Fail(NO_PERMISSION, "not a user of the device");
        // annunciator: the alarm types to receive, a bit mask (1 all types); 0 removes the receiver
        int mask = c.getInt("annunciator", 0);
        if (mask != 0) {
            if (!d.alarmReceivers.contains(who)) d.alarmReceivers.add(who);
            d.receiverMasks.put(who, mask);
        } else {
            d.alarmReceivers.remove(who);
            d.receiverMasks.remove(who);
        }
        return ok(receivers(d));
    }

    private Object alarmList(CloudServer.Call c) {
        Store.Account a = user(c);
        long start = c.getLong("startTime", 0), end = c.getLong("endTime", Long.MAX_VALUE);
        int size = Math.max(1, c.getInt("pageSize", 20)), page = Math.max(1, c.getInt("page", 1));
        String uid = c.get("deviceUid");
        int type = c.getInt("type", -1);
        List<Store.Alarm> hits = new ArrayList<>();
        for (Store.Alarm al : store.alarms.values()) {
            Store.Device d = store.devices.get(al.deviceUid);
            if (d == null || !d.alarmReceivers.contains(a.account)) continue;
            if (!uid.isEmpty() && !uid.equals("-1") && !uid.equals(al.deviceUid)) continue;
            if (type >= 0 && type != al.type) continue;
            if (al.timeStamp < start || al.timeStamp > end) continue;
            hits.add(al);
        }
        hits.sort((x, y) -> Long.compare(y.timeStamp, x.timeStamp));
        List<Object> records = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            Store.Alarm al = hits.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Long.parseLong(al.id));
            m.put("userAccount", d0(al).owner);
            m.put("deviceUid", al.deviceUid);
            m.put("deviceName", al.deviceName);
            m.put("moduleName", "");
            m.put("type", al.type);
            // The rows as the alarm list reads them: the time as text, the picture by URL and name.
            m.put("timeStamp", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(al.timeStamp)));
            m.put("imageUrl", al.picture);
            m.put("imageName", al.picture.isEmpty() ? "" : al.picture.substring(al.picture.lastIndexOf('/') + 1));
            records.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("records", records);
        m.put("total", hits.size());
        m.put("size", size);
        m.put("current", page);
        m.put("pages", (hits.size() + size - 1) / size);
        return ok(m);
    }

    private Store.Device d0(Store.Alarm al) {
        Store.Device d = store.devices.get(al.deviceUid);
        if (d == null) throw new Fail(PARAMS, "unknown device");
        return d;
    }

    private Object deleteAlarms(CloudServer.Call c) {
        Store.Account a = user(c);
        for (String id : c.get("id").split(",")) {
            Store.Alarm al = store.alarms.get(id.trim());
            if (al == null) continue;
            Store.Device d = store.devices.get(al.deviceUid);
            if (d != null && !d.owner.equals(a.account) && !d.shares.containsKey(a.account)) {
                throw new Fail(NO_PERMISSION, "not yours");
            }
            store.alarms.remove(al.id);
        }
        return ok("");
    }

    /**
     * The device's diary entries whose day lies from startTime to endTime (both "yyyy-MM-dd"),
     * newest first, one page of pageSize entries, grouped by day as {time, item}.
     */
    private Object diaryList(CloudServer.Call c) {
        visible(c, c.get("deviceUid"));
        int size = Math.max(1, c.getInt("pageSize", 20)), page = Math.max(1, c.getInt("pageIndex", 1));
        String start = c.get("startTime"), end = c.get("endTime");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> entry : store.diaries.values()) {
            String day = (String) entry.get("createDate");
            if (!c.get("deviceUid").equals(entry.get("deviceUid"))) continue;
            if ((!start.isEmpty() && day.compareTo(start) < 0) || (!end.isEmpty() && day.compareTo(end) > 0)) continue;
            hits.add(entry);
        }
        hits.sort((x, y) -> Long.compare((Long) y.get("createTime"), (Long) x.get("createTime")));
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            days.computeIfAbsent((String) hits.get(i).get("createDate"), k -> new ArrayList<>()).add(hits.get(i));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> day : days.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("time", day.getKey());
            group.put("item", day.getValue());
            list.add(group);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", hits.size());
        m.put("totalPages", (hits.size() + size - 1) / size);
        m.put("list", list);
        return ok(m);
    }

    // ---- cloud and orders ----

    private Object cloudDeadline(CloudServer.Call c) {
        Store.Device d = visible(c, c.get("deviceUid"));
        if (d.recType < 0) return ok(null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceUid", d.uid);
        m.put("recType", d.recType);
        m.put("storageTime", d.storageTime);
        m.put("endTime", d.endTime);
        m.put("status", d.status);
        return ok(m);
    }

    /** The device's recordings between startTime and endTime; none without a cloud plan. */
    private Object cloudFiles(CloudServer.Call c) {
        Store.Device d = visible(c, c.get("deviceUid"));
        List<Object> out = new ArrayList<>();
        if (d.recType < 0) return ok(out);
        long start = c.getLong("startTime", 0), end = c.getLong("endTime", Long.MAX_VALUE);
        for (Map<String, Object> f : d.cloudFiles) {
            long t = (Long) f.get("drawTime");
            if (t >= start && t <= end) out.add(f);
        }
        return ok(out);
    }

    private Object cloudOnOff(CloudServer.Call c) {
        Store.Device d = owned(c, c.get("deviceUid"));
        if (d.recType < 0) throw new Fail(NOT_AVAILABLE, "no cloud plan");
        String isOpen = c.get("isOpen");
        d.isOpenCloud = "1".equals(isOpen) || Boolean.parseBoolean(isOpen) ? 1 : 0;
        d.status = d.isOpenCloud;
        return ok("");
    }

    /** Records the order; payment never completes here, so nothing is granted. */
    private Object order(CloudServer.Call c, String kind) {
        Store.Account a = user(c);
        Map<String, Object> order = new LinkedHashMap<>(c.form);
        String id = "ORD" + store.ids.incrementAndGet();
        order.put("orderId", id);
        order.put("kind", kind);
        order.put("account", a.account);
        order.put("state", "unpaid");
        synchronized (store.orders) {
            store.orders.add(order);
        }
        if (kind.equals("flowCreate")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("total_data", c.get("planId"));
            return ok(m);
        }
        if (kind.equals("wechat") || (kind.equals("flow") || kind.equals("fourGData")) && c.getInt("payType", 0) == 1) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("appid", "");
            m.put("partnerid", "");
            m.put("prepayid", id);
            m.put("packages", "Sign=WXPay");
            m.put("noncestr", server.newCode(16));
            m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            m.put("sign", "");
            m.put("id", id);
            return ok(m);
        }
        return ok(id);
    }
}
