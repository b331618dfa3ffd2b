package com.sybelio.monitor.net;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's server API. Every call is a POST form to a path under {@link NetConstant#baseUrl}, sent
 * through OkGo (so HttpLogInterceptor signs it); the session is the cookie the login sets. The
 * answer is the JSON BaseBean that BaseJsonCallBack parses, except checkAppVersion and
 * checkFirmwareVersion, which answer the bean itself.
 */
public class NetModel {
    private static final NetModel INSTANCE = new NetModel();
    /** The download of downloadFileReturnProgress, so it can be cancelled. */
    private volatile ProgressResponseBody progressBody;
    private volatile Call progressCall;

    public static NetModel getInstance() {
        return INSTANCE;
    }

    /** Receives the end of a plain download: 0 is success, -1 failure. Called off the main thread. */
    public interface DownloadResult {
        void onResult(int code);
    }

    /** Receives the body of a plain GET, or null on failure. Called on the main thread. */
    public interface StringResult {
        void onResult(String body);
    }

    /** The setting monitor.baseUrl as it is now (tests start the stand-in at any time), else NetConstant's. */
    static String baseUrl() {
        return System.getProperty("monitor.baseUrl", NetConstant.baseUrl);
    }

    private static <T> PostRequest<T> post(String path) {
        return OkGo.<T>post(baseUrl() + path).tag(path);
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static void putAll(PostRequest<?> request, Map<String, String> map) {
        if (map == null) return;
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) request.params(e.getKey(), e.getValue());
        }
    }

    /**
     * A URL the code names outside the app's server goes to the host of the setting
     * monitor.outsideUrl when that is set (the stand-in), keeping its path and query.
     */
    static String outside(String url) {
        String base = System.getProperty("monitor.outsideUrl");
        HttpUrl parsed = HttpUrl.parse(url);
        HttpUrl to = base == null ? null : HttpUrl.parse(base);
        if (parsed == null || to == null) return url;
        return parsed.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    // ---- account ----

    public <T> void login(String account, String pwd, AbsCallback<T> callback) {
        NetModel.<T>post("user/login").params("userAccount", account).params("userPwd", pwd)
                .params("clientType", "android").execute(callback);
    }

    public <T> void getYZM(String phone, AbsCallback<T> callback) {
        NetModel.<T>post("user/getCode").params("userPhone", phone).execute(callback);
    }

    public <T> void getYZMByEmail(String email, String countryName, String language, AbsCallback<T> callback) {
        NetModel.<T>post("user/getEmailCode").params("userEmail", email).params("countryName", countryName)
                .params("language", language).execute(callback);
    }

    public <T> void registerByPhone(String phone, String pwd, String code, AbsCallback<T> callback) {
        NetModel.<T>post("user/registerByPhone").params("userPhone", phone).params("userPwd", pwd)
                .params("code", code).execute(callback);
    }

    public <T> void registerByEmail(String email, String pwd, String code, AbsCallback<T> callback) {
        NetModel.<T>post("user/registerByEmail").params("userEmail", email).params("userPwd", pwd)
                .params("code", code).execute(callback);
    }

    public <T> void resetPwdByEmail(String email, String account, AbsCallback<T> callback) {
        NetModel.<T>post("user/resetPwdByEmail").params("userEmail", email).params("userAccount", account)
                .execute(callback);
    }

    /** Issues a code to a registered phone for resetting its password. */
    public <T> void getCodeToResetPwd(String phone, AbsCallback<T> callback) {
        NetModel.<T>post("user/getResetCode").params("userPhone", phone).execute(callback);
    }

    public <T> void resetPwdByPhone(String phone, String code, String pwd, AbsCallback<T> callback) {
        NetModel.<T>post("user/resetPwdByPhone").params("userPhone", phone).params("code", code)
                .params("userPwd", pwd).execute(callback);
    }

    public <T> void resetPwdByOldPwd(String oldPwd, String newPwd, AbsCallback<T> callback) {
        NetModel.<T>post("user/resetPwdByOldPwd").params("oldPwd", oldPwd).params("userPwd", newPwd)
                .execute(callback);
    }

    public <T> void wxLoginByCode(String code, AbsCallback<T> callback) {
        NetModel.<T>post("user/wxLogin").params("code", code).params("clientType", "android").execute(callback);
    }

    public <T> void wxBindKhjUser(String account, String pwd, String openid, AbsCallback<T> callback) {
        NetModel.<T>post("user/wxBindUser").params("userAccount", account).params("userPwd", pwd)
                .params("openid", openid).execute(callback);
    }

    public <T> void PushUserInfo(String male, String age, String city, String place, AbsCallback<T> callback) {
        NetModel.<T>post("user/pushUserInfo").params("male", male).params("age", age).params("city", city)
                .params("place", place).execute(callback);
    }

    public <T> void getWeather(String location, AbsCallback<T> callback) {
        NetModel.<T>post("weather/now").params("location", location).execute(callback);
    }

    public <T> void getCodeToBindPhone(String phone, AbsCallback<T> callback) {
        NetModel.<T>post("user/getBindCode").params("userPhone", phone).execute(callback);
    }

    public <T> void bindPhone(String phone, String code, String pwd, AbsCallback<T> callback) {
        NetModel.<T>post("user/bindPhone").params("userPhone", phone).params("code", code)
                .params("userPwd", pwd).execute(callback);
    }

    public <T> void bindNewPhone(String phone, String code, String pwd, AbsCallback<T> callback) {
        NetModel.<T>post("user/bindNewPhone").params("userPhone", phone).params("code", code)
                .params("userPwd", pwd).execute(callback);
    }

    public <T> void verifyPhone(String phone, String pwd, AbsCallback<T> callback) {
        NetModel.<T>post("user/verifyPhone").params("userPhone", phone).params("userPwd", pwd).execute(callback);
    }

    public <T> void bindEmail(String email, String pwd, AbsCallback<T> callback) {
        NetModel.<T>post("user/bindEmail").params("userEmail", email).params("userPwd", pwd).execute(callback);
    }

    public <T> void bindNewEmail(String email, String pwd, AbsCallback<T> callback) {
        NetModel.<T>post("user/bindNewEmail").params("userEmail", email).params("userPwd", pwd).execute(callback);
    }

    public <T> void unbindEmail(String email, String pwd, AbsCallback<T> callback) {
        NetModel.<T>post("user/unbindEmail").params("userEmail", email).params("userPwd", pwd).execute(callback);
    }

    /** Issues a code to the logged-in account's phone, or else its e-mail, to confirm deleting it. */
    public <T> void getCodeToDeleteUser(AbsCallback<T> callback) {
        NetModel.<T>post("user/getDeleteCode").execute(callback);
    }

    public <T> void deleteUser(String account, String code, AbsCallback<T> callback) {
        NetModel.<T>post("user/delete").params("userAccount", account).params("code", code).execute(callback);
    }

    public <T> void loginOut(AbsCallback<T> callback) {
        NetModel.<T>post("user/logout").execute(callback);
    }

    public <T> void checkUserLogin(AbsCallback<T> callback) {
        NetModel.<T>post("user/checkLogin").execute(callback);
    }

    public <T> void uploadAvator(AbsCallback<T> callback, File file) {
        NetModel.<T>post("user/uploadAvatar").params("file", file).execute(callback);
    }

    public <T> void bindPushToken(String token, AbsCallback<T> callback) {
        NetModel.<T>post("user/bindPushToken").params("token", token).params("clientType", "android")
                .execute(callback);
    }

    public void upLoadExceptionLog(String log) {
        NetModel.<String>post("app/exceptionLog").params("log", log).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    // ---- app ----

    /** Answers the VersionBean JSON itself. */
    public void checkAppVersion(StringCallback callback) {
        NetModel.<String>post("app/version").params("clientType", "android").execute(callback);
    }

    public <T> void queryAd(AbsCallback<T> callback) {
        NetModel.<T>post("app/queryAd").execute(callback);
    }

    public <T> void adNormalSee(String account, AbsCallback<T> callback) {
        NetModel.<T>post("ad/normalSee").params("userAccount", account).execute(callback);
    }

    public <T> void moreSee(String account, Object rewardsDate, AbsCallback<T> callback) {
        NetModel.<T>post("ad/moreSee").params("userAccount", account).params("rewardsDate", text(rewardsDate))
                .execute(callback);
    }

    public <T> void couponUnshown(String account, AbsCallback<T> callback) {
        NetModel.<T>post("coupon/unshown").params("userAccount", account).execute(callback);
    }

    public <T> void couponShowed(Object couponId, AbsCallback<T> callback) {
        NetModel.<T>post("coupon/showed").params("couponId", text(couponId)).execute(callback);
    }

    // ---- devices ----

    public <T> void getDevices(AbsCallback<T> callback) {
        NetModel.<T>post("device/list").execute(callback);
    }

    public <T> void addDevice(String uid, String name, String account, String deviceType, String pwd,
                              String version, AbsCallback<T> callback) {
        NetModel.<T>post("device/add").params("deviceUid", uid).params("deviceName", name)
                .params("deviceAccount", account).params("deviceType", text(deviceType)).params("devicePwd", pwd)
                .params("deviceVersion", version).execute(callback);
    }

    public <T> void scanAddDevice(String uid, String account, String userAccount, String pwd, Object deviceType,
                                  Object capacity, AbsCallback<T> callback) {
        NetModel.<T>post("device/scanAdd").params("deviceUid", uid).params("deviceAccount", account)
                .params("userAccount", userAccount).params("devicePwd", pwd).params("deviceType", text(deviceType))
                .params("capacity", text(capacity)).execute(callback);
    }

    public <T> void checkDeviceIsBind(String account, String uid, AbsCallback<T> callback) {
        NetModel.<T>post("device/checkBind").params("userAccount", account).params("deviceUid", uid)
                .tag("checkDeviceIsBind").execute(callback);
    }

    public <T> void queryKhjID(String uid, AbsCallback<T> callback) {
        NetModel.<T>post("device/queryId").params("deviceUid", uid).execute(callback);
    }

    public <T> void searchCardInfo(String uid, AbsCallback<T> callback) {
        NetModel.<T>post("device/cardInfo").params("deviceUid", uid).execute(callback);
    }

    public <T> void unbindDevice(String uid, AbsCallback<T> callback) {
        NetModel.<T>post("device/unbind").params("deviceUid", uid).execute(callback);
    }

    public <T> void updateDeviceInfo(Map<String, String> map, AbsCallback<T> callback) {
        PostRequest<T> request = post("device/update");
        putAll(request, map);
        request.execute(callback);
    }

    public <T> void updataDeviceSuatus(Object type, String uid, AbsCallback<T> callback) {
        NetModel.<T>post("device/status").params("type", text(type)).params("deviceUid", uid).execute(callback);
    }

    public <T> void getAiSwitch(String uid, AbsCallback<T> callback) {
        NetModel.<T>post("device/aiSwitch").params("deviceUid", uid).execute(callback);
    }

    public <T> void forceUpgrade(Object deviceType, Object firmwareVersion, Object dealerId, AbsCallback<T> callback) {
        NetModel.<T>post("firmware/forceUpgrade").params("deviceType", text(deviceType))
                .params("firmwareVersion", text(firmwareVersion)).params("dealerId", text(dealerId)).execute(callback);
    }

    /** Answers the FirmwareVersionBean JSON itself. */
    public void checkFirmwareVersion(String type, Object deviceType, StringCallback callback) {
        NetModel.<String>post("firmware/version").params("type", text(type)).params("deviceType", text(deviceType))
                .execute(callback);
    }

    public void downloadFirmware(String type, String tag, FileCallback callback) {
        OkGo.<java.io.File>get(baseUrl() + "firmware/download").params("type", text(type)).tag(tag)
                .execute(callback);
    }

    public <T> void setSwith(String sn, String pwd, boolean on, AbsCallback<T> callback) {
        NetModel.<T>post("iot/switch").params("sn", sn).params("pwd", pwd).params("on", on).execute(callback);
    }

    public <T> void deleteIot(String sn, AbsCallback<T> callback) {
        NetModel.<T>post("iot/delete").params("sn", sn).execute(callback);
    }

    // ---- sharing ----

    public <T> void shareDevice(String uid, AbsCallback<T> callback) {
        NetModel.<T>post("share/code").params("deviceUid", uid).execute(callback);
    }

    public <T> void createScanCode(String uid, Object authorize, Object annunciator, AbsCallback<T> callback) {
        NetModel.<T>post("share/code").params("deviceUid", uid).params("authorize", text(authorize))
                .params("annunciator", text(annunciator)).execute(callback);
    }

    public <T> void shareDeviceToUser(String uid, String account, Object accessType, AbsCallback<T> callback) {
        NetModel.<T>post("share/toUser").params("deviceUid", uid).params("userAccount", account)
                .params("authorize", text(accessType)).execute(callback);
    }

    public <T> void shareByUserPhone(String uid, Object authorize, Object annunciator, String account,
                                     AbsCallback<T> callback) {
        NetModel.<T>post("share/toUser").params("deviceUid", uid).params("userAccount", account)
                .params("authorize", text(authorize)).params("annunciator", text(annunciator)).execute(callback);
    }

    public <T> void addShareDevice(String uid, String code, AbsCallback<T> callback) {
        NetModel.<T>post("share/accept").params("deviceUid", uid).params("code", code).execute(callback);
    }

    public <T> void addShareDevice(String uid, String code, Object authorize, Object annunciator, AbsCallback<T> callback) {
        NetModel.<T>post("share/acceptList").params("deviceUid", uid).params("code", code)
                .params("authorize", text(authorize)).params("annunciator", text(annunciator)).execute(callback);
    }

    public <T> void unShareDevice(String uid, String account, AbsCallback<T> callback) {
        NetModel.<T>post("share/cancel").params("deviceUid", uid).params("userAccount", account).execute(callback);
    }

    public <T> void modifyAuthorize(String uid, String account, Object authorize, AbsCallback<T> callback) {
        NetModel.<T>post("share/modify").params("deviceUid", uid).params("userAccount", account)
                .params("authorize", text(authorize)).execute(callback);
    }

    public <T> void modifyAnnunciator(String uid, String account, Object annunciator, AbsCallback<T> callback) {
        NetModel.<T>post("share/modify").params("deviceUid", uid).params("userAccount", account)
                .params("annunciator", text(annunciator)).execute(callback);
    }

    public <T> void getDeviceSharedUserList(String account, String uid, AbsCallback<T> callback) {
        NetModel.<T>post("share/users").params("userAccount", account).params("deviceUid", uid).execute(callback);
    }

    // ---- alarms ----

    public <T> void getAlarmReceiverList(String uid, Object type, AbsCallback<T> callback) {
        NetModel.<T>post("alarm/receivers").params("deviceUid", uid).params("type", text(type)).execute(callback);
    }

    public <T> void addOrDeleteAlarmReceiver(String uid, String account, Object annunciator, AbsCallback<T> callback) {
        NetModel.<T>post("alarm/receiver").params("deviceUid", uid).params("userAccount", account)
                .params("annunciator", text(annunciator)).execute(callback);
    }

    public <T> void getAlarmMsgByUser(String account, Object startTime, Object endTime, Object pageSize, Object page,
                                      String uid, Object type, AbsCallback<T> callback) {
        NetModel.<T>post("alarm/list").params("userAccount", account).params("startTime", text(startTime))
                .params("endTime", text(endTime)).params("pageSize", text(pageSize)).params("page", text(page))
                .params("deviceUid", uid).params("type", text(type)).execute(callback);
    }

    public <T> void delAlarmMsgByID(Object id, AbsCallback<T> callback) {
        NetModel.<T>post("alarm/delete").params("id", text(id)).execute(callback);
    }

    public <T> void getAlarmTimeRange(String uid, String account, AbsCallback<T> callback) {
        NetModel.<T>post("alarm/getTimeRange").params("deviceUid", uid).params("userAccount", account)
                .execute(callback);
    }

    public <T> void setAlarmTimeRange(String uid, String account, Object timeRange, Object intervalTime,
                                      AbsCallback<T> callback) {
        NetModel.<T>post("alarm/setTimeRange").params("deviceUid", uid).params("userAccount", account)
                .params("timeRange", text(timeRange)).params("intervalTime", text(intervalTime)).execute(callback);
    }

    // ---- baby time diary ----

    public <T> void getBabyTimeDiary(String account, String uid, Object startTime, Object endTime, Object pageIndex,
                                     Object pageSize, AbsCallback<T> callback) {
        NetModel.<T>post("diary/list").params("userAccount", account).params("deviceUid", uid)
                .params("startTime", text(startTime)).params("endTime", text(endTime)).params("pageIndex", text(pageIndex))
                .params("pageSize", text(pageSize)).execute(callback);
    }

    public <T> void deleteBabyTimeDiary(Object ids, AbsCallback<T> callback) {
        NetModel.<T>post("diary/delete").params("ids", text(ids)).execute(callback);
    }

    // ---- cloud storage and purchases (the stand-in never marks an order paid) ----

    public <T> void queryCloudDeadline(String uid, AbsCallback<T> callback) {
        NetModel.<T>post("cloud/deadline").params("deviceUid", uid).execute(callback);
    }

    public <T> void cloudOnOff(String uid, Object isOpen, AbsCallback<T> callback) {
        NetModel.<T>post("cloud/onOff").params("deviceUid", uid).params("isOpen", text(isOpen)).execute(callback);
    }

    public <T> void getCloudFileList(String uid, Object startTime, Object endTime, AbsCallback<T> callback) {
        NetModel.<T>post("cloud/files").params("deviceUid", uid).params("startTime", text(startTime))
                .params("endTime", text(endTime)).execute(callback);
    }

    public <T> void delCloudVideo(String uid, Object startTime, Object endTime, AbsCallback<T> callback) {
        NetModel.<T>post("cloud/delete").params("deviceUid", uid).params("startTime", text(startTime))
                .params("endTime", text(endTime)).execute(callback);
    }

    public <T> void addZfbOrder(Map<String, String> params, boolean isCycle, AbsCallback<T> callback) {
        PostRequest<T> request = NetModel.<T>post("order/alipay").params("isCycle", isCycle);
        putAll(request, params);
        request.execute(callback);
    }

    public <T> void addWxOrder(Map<String, String> params, AbsCallback<T> callback) {
        PostRequest<T> request = post("order/wechat");
        putAll(request, params);
        request.execute(callback);
    }

    public <T> void addFlowOrder(Map<String, String> orderInfo, AbsCallback<T> callback) {
        PostRequest<T> request = post("order/flow");
        putAll(request, orderInfo);
        request.execute(callback);
    }

    public <T> void flowCreateOrder(Object iccid, Object planId, Object ipaddr, AbsCallback<T> callback) {
        NetModel.<T>post("order/flowCreate").params("iccid", text(iccid)).params("planId", text(planId))
                .params("ipaddr", text(ipaddr)).execute(callback);
    }

    public <T> void add_fourGDataOrder(String uid, Object iccid, Object flowSize, Object packageCode, Object price,
                                       Object payType, Object arg1, Object arg2, Object arg3, AbsCallback<T> callback) {
        NetModel.<T>post("order/fourGData").params("deviceUid", uid).params("iccid", text(iccid))
                .params("flowSize", text(flowSize)).params("packageCode", text(packageCode)).params("packagePrice", text(price))
                .params("payType", text(payType)).params("arg1", text(arg1)).params("arg2", text(arg2)).params("arg3", text(arg3))
                .execute(callback);
    }

    public <T> void flowCyclePaySignAgreement(String uid, Object iccid, String account, Object flowSize, Object price,
                                              Object packageCode, Object packageName, Object periodSize,
                                              Object periodType, AbsCallback<T> callback) {
        NetModel.<T>post("order/flowCycleSign").params("deviceUid", uid).params("iccid", text(iccid))
                .params("userAccount", account).params("flowSize", text(flowSize)).params("packagePrice", text(price))
                .params("packageCode", text(packageCode)).params("packageName", text(packageName))
                .params("periodSize", text(periodSize)).params("periodType", text(periodType)).execute(callback);
    }

    public <T> void getCardsInfo(Object iccid, Object operator, AbsCallback<T> callback) {
        NetModel.<T>post("card/info").params("iccid", text(iccid)).params("operator", text(operator)).execute(callback);
    }

    // ---- plain downloads ----

    public void UrlGet(String url, StringResult result) {
        OkGo.<String>get(outside(url)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                result.onResult(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                result.onResult(null);
            }
        });
    }

    public void downloadFile(String url, String tag, FileCallback callback) {
        OkGo.<File>get(outside(url)).tag(tag).execute(callback);
    }

    /** Saves url at localPath; result gets 0 on success, -1 on failure, on a worker thread. */
    public void downloadFile(String url, String localPath, DownloadResult result) {
        Request request;
        try {
            request = new Request.Builder().url(outside(url)).build();
        } catch (IllegalArgumentException e) {
            result.onResult(-1);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                result.onResult(-1);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                result.onResult(save(response, localPath, null) ? 0 : -1);
            }
        });
    }

    /** Like downloadFile, reporting percent progress; downloadFileReturnProgressCancel stops it. */
    public void downloadFileReturnProgress(String url, String localPath, DownloadFileCallback2 callback) {
        Request request;
        try {
            request = new Request.Builder().url(outside(url)).build();
        } catch (IllegalArgumentException e) {
            callback.onResult(-1);
            return;
        }
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        Call call = client.newCall(request);
        progressCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onResult(-1);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                callback.onResult(save(response, localPath, callback) ? 0 : -1);
            }
        });
    }

    public void downloadFileReturnProgressCancel() {
        ProgressResponseBody body = progressBody;
        if (body != null) body.setCancel(true);
        Call call = progressCall;
        if (call != null) call.cancel();
    }

    private boolean save(okhttp3.Response response, String localPath, DownloadFileCallback2 progress) {
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            return false;
        }
        File file = new File(localPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        ProgressResponseBody body = null;
        if (progress != null) {
            body = new ProgressResponseBody(response.body(), progress);
            progressBody = body;
        }
        try (InputStream in = body != null ? body.byteStream() : response.body().byteStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        } finally {
            response.close();
            if (progress != null) progressBody = null;
        }
    }
}
