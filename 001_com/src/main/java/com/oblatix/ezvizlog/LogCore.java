/*
 * Records analytics events, fills each one with common device and session fields, and stores it as
 * a JSON row in a local database so a timer can upload it later. The class registers itself for
 * activity lifecycle callbacks, so page entry and exit, app wakeup, app background, login, logout
 * and connectivity changes all become events on their own. Every write runs on a small thread
 * pool. The periodic upload runs on a separate single-thread executor, driven by messages on the
 * main looper. `init` must be followed by `start` to log startup, begin the upload timer, listen
 * for network changes and clear rows left mid-upload.
 */
package com.oblatix.ezvizlog;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LogCore implements Application.ActivityLifecycleCallbacks {

    /**
     * Random per instance. It fills the "lid" field of any event that arrives without one, so
     * every event from one process lifetime shares it.
     */
    private String mLifecycleId;

    private String mUserId;

    private String mSessionId;

    private String mDeviceId;

    LogOptions mOptions;

    /**
     * Counts started top-level activities. The change from 0 to 1 and back to 0 marks the app
     * coming to the foreground and going to the background.
     */
    private AtomicInteger mActivePageCount = new AtomicInteger();

    /**
     * Resume timestamps keyed by the activity's local class name. Two live instances of the same
     * class share one entry.
     */
    private Map<String, Long> mPageResumedTime = new HashMap<>();

    private CoreHandler mHandler;

    private Context mContext;

    /**
     * Runs every database write requested through the `log` and `group` methods. On an 8-core
     * device it has 5 threads; on a 2-core device it has 2.
     */
    private Executor mExecutor;

    private LogCore(Application context, String deviceId, LogOptions options) {
        // Registering here means page and foreground events start flowing as soon as the object
        // exists, even before `start` is called.
        context.registerActivityLifecycleCallbacks(this);
        mExecutor = Executors.newFixedThreadPool(Math.min(5, Runtime.getRuntime().availableProcessors()));
        mHandler = new CoreHandler(this);
        mContext = context;
        mOptions = options;
        mDeviceId = deviceId;
        mLifecycleId = UUID.randomUUID().toString();
    }

    /**
     * Returns true when the event may be stored. With an interval of 60000 ms, a last report at
     * 1000 and an event at 50000, the gap is 49000, which is not more than 60000, so the event is
     * dropped. An interval of zero or less never throttles.
     */
    private boolean checkReportTime(DbHelper.DbSession session, String systemName, long eventTime) {
        long reportInterval = mOptions.getReportInterval(systemName);
        return reportInterval<=0 || eventTime - session.selectLastReportTime(systemName) > reportInterval;
    }

    /**
     * Creates the core and hands it to `HttpHelper`, which needs it before any upload can run.
     */
    static LogCore init(Application context, String deviceId, LogOptions options) {
        LogCore core = new LogCore(context, deviceId, options);
        HttpHelper.init(context, core);
        return core;
    }

    private JSONObject insertCommonParams(String json) throws JSONException {
        return insertCommonParams(new JSONObject(json));
    }

    private void log(BaseEvent event) {
        log(event, LogType.NORMAL);
    }

    /**
     * `event` is 1 for entering a page and 2 for leaving one. Only a leave event carries the stay
     * time.
     */
    private void logPageAction(Activity activity, int event, long stayTime) {
        if (activity == null) {
            return;
        }
        String pageName = activity.getLocalClassName();
        // Pages whose local class name contains this text are never logged.
        if (pageName != null && pageName.contains("EZReactBizActivity")) {
            return;
        }
        PageActionEvent pageEvent = event == 2 ? new PageActionEvent(pageName, event, stayTime) : new PageActionEvent(pageName, event);
        pageEvent.setDeviceInfo(PageDeviceInfoManager.getInstance().getPageDeviceSerial(activity, true), PageDeviceInfoManager.getInstance().getPageDeviceModel(activity, true));
        log(pageEvent);
    }

    private void logSystem(String systemName) {
        log(new SystemEvent(mContext, systemName, mDeviceId, mSessionId));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String pageName = activity.getLocalClassName();
        // Removing the entry ensures that a second pause without a resume logs nothing.
        Long resumedTime = mPageResumedTime.remove(pageName);
        if (resumedTime == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // For example, resumed at 10000 and paused at 13500 gives a stay of 3500 ms. A negative
        // value from a clock change is clamped to 0 below.
        long stayTime = now - resumedTime;
        LogHelper.d("onActivityPaused " + pageName + ", stayTime " + stayTime + ", size " + mPageResumedTime.size());
        // 2: 离开页面
        logPageAction(activity, 2, Math.max(stayTime, 0));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The current activity is set before the entry event, so the device serial and model
        // attached to that event come from this page.
        PageDeviceInfoManager.getInstance().setCurrentActivity(activity);
        // 1: 进入页面
        logPageAction(activity, 1, 0);
        String pageName = activity.getLocalClassName();
        mPageResumedTime.put(pageName, System.currentTimeMillis());
        LogHelper.d("onActivityResumed " + pageName + ", size " + mPageResumedTime.size());
    }


    @Override
    public void onActivityStarted(Activity activity) {
        // Child activities hosted inside a parent are ignored, so they never change the foreground
        // count.
        if (activity.getParent() != null) {
            return;
        }
        if (mActivePageCount.getAndIncrement() == 0) {
            logSystem("app_wakeup");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity.getParent() != null) {
            return;
        }
        // The stop of the last visible top-level activity brings the count back to 0 and marks the
        // app as backgrounded.
        if (mActivePageCount.decrementAndGet()==0) {
            logSystem("app_background");
        }
    }

    public void start() {
        // Uses the launch time from the options when it is positive, so the startup event can
        // predate this call.
        logSystem("app_startup", mOptions.launchTime);
        // The first message starts the upload loop. From then on, `handleMessage` reschedules
        // itself.
        mHandler.sendEmptyMessage(0);
        registerReceiver();
        //清理上次上传中的数据
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        session.clearDirty();
                    }finally {
                        session.release();
                    }
                } catch (Throwable e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for connectivity changes and logs each one as "net_switch".
        filter.setPriority(1000);
        mContext.registerReceiver(new CoreReceiver(), filter);
    }

    private void logSystem(String systemName, long launchTime) {
        SystemEvent systemEvent = new SystemEvent(mContext, systemName, mDeviceId , mSessionId);
        // A launch time of zero or less keeps the time the event was built with.
        if (launchTime > 0) {
            systemEvent.setTime(launchTime);
        }
        log(systemEvent);
    }


    private class CoreReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            logSystem("net_switch");
        }
    }

    /**
     * Runs the upload loop. Messages arrive on the main looper, but the database and network work
     * is handed to its own single thread, so upload passes never overlap.
     */
    private static class CoreHandler extends Handler {

        private LogCore core;
        private Executor mExecutor;

        private CoreHandler(LogCore core) {
            super(Looper.getMainLooper());
            this.core = core;
            mExecutor = Executors.newSingleThreadExecutor();
        }

        @Override
        public void handleMessage(Message msg) {
            if (OblatixLog.enable) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // With no network this pass does nothing, but the timer below still
                        // schedules the next one.
                        if (!Utils.isNetworkAvailable(core.mContext)) {
                            return;
                        }
                        try {
                            DbHelper.DbSession session = new DbHelper.DbSession(core.mContext, core.mOptions.dbNamePrefix);
                            try {
                                List<DbHelper.EventModel> eventModels = session.selectAll();
                                if (eventModels.size() <= 0) {
                                    return;
                                }
                                for (Iterator<DbHelper.EventModel> iterator = eventModels.listIterator(); iterator.hasNext(); ) {
                                    DbHelper.EventModel eventModel = iterator.next();
                                    int code;
                                    // A "group" row holds a JSON array. Each element is submitted
                                    // on its own, and the row is removed only after all of them
                                    // succeed. A failure leaves the whole row, so its elements are
                                    // all submitted again on the next pass.
                                    if ("group".equals(eventModel.systemName)) {
                                        JSONArray array = new JSONArray(eventModel.content);
                                        for (int i = 0; i < array.length(); i++) {
                                            code = HttpHelper.submit(array.getString(i), eventModel.systemName);
                                            // 2xx, 400 and 403 count as final for the element, and
                                            // the row is deleted once every element is final.
                                            // code/100 == 2 covers 200 to 299.
                                            if (code/100 == 2 || code == 400 || code == 403) {
                                                continue;
                                            } else {
                                                // By the time this runs, the regular timer message
                                                // from the end of `handleMessage` is normally
                                                // already queued. Clearing every message replaces it
                                                // with a single retry after 300000 ms, which is 5
                                                // minutes.
                                                removeCallbacksAndMessages(null);
                                                sendEmptyMessageDelayed(0, 5 * 60 * 1000);
                                                return;
                                            }
                                        }
                                        session.delete(eventModel.id);
                                    } else {
                                        code = HttpHelper.submit(eventModel.content, eventModel.systemName);
                                        if (code/100 == 2 || code == 400 || code == 403) {
                                            session.delete(eventModel.id);
                                        } else {
                                            removeCallbacksAndMessages(null);
                                            sendEmptyMessageDelayed(0, 5 * 60 * 1000);
                                            // Stops the pass at the first failed row, so the
                                            // remaining rows wait for the retry.
                                            break;
                                        }
                                    }
                                }
                            } finally {
                                session.release();
                            }
                        } catch (Throwable e) {
                            LogHelper.w(e);
                        }
                    }
                });
            }
            // Runs right after the work is queued, whether or not logging is enabled, so the timer
            // keeps running at `timerInterval`.
            sendEmptyMessageDelayed(0, core.mOptions.timerInterval);
        }
    }

    String getLifecycleId() {
        return mLifecycleId;
    }

    /**
     * The IDs are set before the login event is built, so that event already carries the new
     * session ID.
     */
    void login(String userId, String sessionId) {
        mUserId = userId;
        mSessionId = sessionId;
        logSystem("user_login");
    }

    /**
     * The logout event is built while the session ID is still set, and the IDs are cleared only
     * afterwards.
     */
    void logout() {
        logSystem("user_logout");
        mUserId = null;
        mSessionId = null;
    }

    /**
     * Stores the events as a single "group" row. Any null, unreportable or throttled event ends
     * the task before the insert and commit, so nothing from the group is saved.
     */
    void group(BaseEvent[] events) {
        if (!OblatixLog.enable || events == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        session.beginTransaction();
                        List<String> jsons = new ArrayList<>();
                        for (BaseEvent event : events) {
                            // 任一事件无效则整组丢弃
                            if (event == null) {
                                return;
                            }
                            if (mOptions.reportable(event.getSystemName()) && checkReportTime(session, event.getSystemName(), event instanceof CommonEvent? ((CommonEvent) event).getTime():System.currentTimeMillis())) {
                                jsons.add(insertCommonParams(event.toJson()).toString());
                            } else {
                                return;
                            }
                        }
                        // The elements are combined by `Utils.toGroupJson`. A null result skips
                        // both the insert and the commit.
                        String content = Utils.toGroupJson(jsons);
                        if (content != null) {
                            long id = session.insert("group", content);
                            LogHelper.d("log > id=" + id + " | type= Group");
                            session.commit();
                        }
                    } finally {
                        session.endTransaction();
                        session.release();
                    }
                } catch (Throwable e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    /**
     * Unlike `group`, invalid, unreportable or throttled events are skipped one by one. Every
     * valid event becomes its own row, and all of them are committed together.
     */
    void log(BaseEvent[] events) {
        if (!OblatixLog.enable || events == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        session.beginTransaction();
                        for (BaseEvent event : events) {
                            // `CommonEvent`s are throttled by their own time. Other events are
                            // throttled by the current time.
                            if (event != null && mOptions.reportable(event.getSystemName())  && checkReportTime(session, event.getSystemName(), event instanceof CommonEvent? ((CommonEvent) event).getTime():System.currentTimeMillis())) {
                                JSONObject json = insertCommonParams(event.toJson());
                                session.insert(event.getSystemName(), json.toString());
                                LogHelper.d("log > id=" + event.getId() + " | type= Multi");
                            }
                        }
                        session.commit();
                    } finally {
                        session.endTransaction();
                        session.release();
                    }
                } catch (Throwable e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    /**
     * Does the same as the event-array `group`, but takes raw JSON strings, each of which must
     * contain "systemName". An empty string or an unreportable or throttled entry drops the whole
     * group.
     */
    void group(String[] json) {
        if (!OblatixLog.enable || json == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        session.beginTransaction();
                        List<String> jsons = new ArrayList<>();
                        for (String j : json) {
                            LogHelper.d("group goto > json=" + j);
                            // 任一事件无效则整组丢弃
                            if (TextUtils.isEmpty(j)) {
                                return;
                            }
                            JSONObject jo = new JSONObject(j);
                            // `getString` throws when the key is missing. The outer catch then
                            // ends the task, so the group is not stored.
                            String systemName = jo.getString("systemName");
                            if (!TextUtils.isEmpty(systemName) && mOptions.reportable(systemName) && checkReportTime(session, systemName, System.currentTimeMillis())) {
                                jo = insertCommonParams(jo);
                                jsons.add(jo.toString());
                            } else {
                                return;
                            }
                        }
                        String content = Utils.toGroupJson(jsons);
                        if (content != null) {
                            long id = session.insert("group", content);
                            LogHelper.d("log > id=" + id + " | type= Group");
                            session.commit();
                        }
                    } finally {
                        session.endTransaction();
                        session.release();
                    }
                } catch (Throwable e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    /**
     * Each non-empty JSON string becomes its own row. Empty strings are skipped. A string that
     * fails to parse or lacks "systemName" throws, which skips the commit for the whole batch.
     */
    void log(String[] json, LogType type) {
        if (!OblatixLog.enable || json == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        session.beginTransaction();
                        for (String j : json) {
                            LogHelper.d("log goto > json=" + j);
                            if (TextUtils.isEmpty(j)) {
                                continue;
                            }
                            JSONObject jo = new JSONObject(j);
                            String systemName = jo.getString("systemName");
                            if (!TextUtils.isEmpty(systemName) && mOptions.reportable(systemName) && checkReportTime(session, systemName, System.currentTimeMillis())) {
                                jo = insertCommonParams(jo);
                                // An INSTANT event is sent right away. On success it only updates
                                // the last report time and is not stored. On failure or an
                                // exception it falls through and is stored for the timer to retry.
                                if (type == LogType.INSTANT) {
                                    try {
                                        int code = HttpHelper.submit(jo.toString(), systemName);
                                        if (code / 100 == 2 || code == 400 || code == 403) {
                                            session.updateLastReportTime(systemName, System.currentTimeMillis());
                                            continue;
                                        }
                                    } catch (Throwable e) {
                                        LogHelper.w(e);
                                    }
                                }
                                long id = session.insert(systemName, jo.toString());
                                LogHelper.d("log > id=" + id + " | type= Multi");
                            }
                        }
                        session.commit();
                    } finally {
                        session.endTransaction();
                        session.release();
                    }
                } catch (Throwable e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    /**
     * Builds an event from `systemName` plus the string `params`, which may be null. The
     * reportable check runs on the caller's thread, while throttling runs on the worker. No
     * transaction is used, because at most one row is written.
     */
    void log(String systemName, Map<String, String> params, LogType type) {
        if (!OblatixLog.enable || TextUtils.isEmpty(systemName) || !mOptions.reportable(systemName)) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        // A throttled event is dropped without being sent or stored.
                        if (checkReportTime(session, systemName, System.currentTimeMillis())) {
                            JSONObject json = new JSONObject();
                            json.put("systemName", systemName);
                            if (params != null) {
                                for (Map.Entry<String, String> entry : params.entrySet()) {
                                    json.put(entry.getKey(), entry.getValue());
                                }
                            }
                            String content = insertCommonParams(json).toString();
                            if (type == LogType.INSTANT) {
                                try {
                                    int code = HttpHelper.submit(content, systemName);
                                    if (code / 100 == 2 || code == 400 || code == 403) {
                                        session.updateLastReportTime(systemName, System.currentTimeMillis());
                                        return;
                                    }
                                } catch (Throwable e) {
                                    LogHelper.w(e);
                                }
                            }
                            long id = session.insert(systemName, content);
                            LogHelper.d("log > id=" + id + " | type=" + type.name());
                        }
                    } finally {
                        session.release();
                    }
                } catch (Throwable e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    /**
     * Takes the same path as the map version, but the JSON comes from the event itself and
     * `CommonEvent`s are throttled by their own time.
     */
    void log(final BaseEvent event, final LogType type) {
        if (!OblatixLog.enable || event == null || !mOptions.reportable(event.getSystemName())) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        if (checkReportTime(session, event.getSystemName(), event instanceof CommonEvent? ((CommonEvent) event).getTime():System.currentTimeMillis())) {
                            JSONObject json = insertCommonParams(event.toJson());
                            String content = json.toString();
                            if (type == LogType.INSTANT) {
                                try {
                                    int code = HttpHelper.submit(content, event.getSystemName());
                                    if (code / 100 == 2 || code == 400 || code == 403) {
                                        session.updateLastReportTime(event.getSystemName(), System.currentTimeMillis());
                                        return;
                                    }
                                } catch (Throwable e) {
                                    LogHelper.w(e);
                                }
                            }
                            session.insert(event.getSystemName(), content);
                            LogHelper.d("log > id=" + event.getId() + " | type=" + type.name());
                        }
                    } finally {
                        session.release();
                    }
                } catch (Throwable e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    /**
     * Fields the caller may set are kept if present: uuid, lt, lid (when non-empty), osVer and
     * clientVer, plus clientType when it is positive. The user, session, device, app and option
     * fields are always overwritten. "g_uuid" is new on every call, even when "uuid" was kept.
     */
    private JSONObject insertCommonParams(JSONObject json) throws JSONException {
        if (!json.has("uuid")) {
            json.put("uuid", UUID.randomUUID().toString());
        }
        if (!json.has("lt")) {
            json.put("lt", System.currentTimeMillis());
        }
        if (TextUtils.isEmpty(json.optString("lid"))) {
            json.put("lid", mLifecycleId);
        }
        json.put("uid", mUserId);
        json.put("sid", mSessionId);
        json.put("imei", Utils.getImei(mContext));
        json.put("ip", mOptions.ip == null ? "" : mOptions.ip);
        json.put("ct", OblatixLog.getClientType());
        String appVersionName = Utils.getVersionName(mContext);
        json.put("cv", appVersionName);
        // A missing, zero or negative "clientType" is replaced with the client type from
        // `OblatixLog`.
        if (json.optInt("clientType",0)<=0) {
            json.put("clientType", OblatixLog.getClientType());
        }
        if (!json.has("osVer")) {
            json.put("osVer", "Android " + Utils.getOsVersion());
        }
        if (!json.has("clientVer")) {
            json.put("clientVer", appVersionName);
        }
        json.put("g_uuid", UUID.randomUUID().toString());
        // An empty or null database prefix is reported as "main".
        json.put("g_db", TextUtils.isEmpty(mOptions.dbNamePrefix) ? "main" : mOptions.dbNamePrefix);
        json.put("g_patch", mOptions.patchVersion == null ? "" : mOptions.patchVersion);
        json.put("location", mOptions.location == null? "" : mOptions.location);
        json.put("model", mOptions.deviceModel==null? "" : mOptions.deviceModel);
        json.put("time", Utils.getNowTime("yyyy-MM-dd HH:mm:ss"));
        return json;
    }

    /**
     * Rows already queued keep the values they were built with. Later events, throttling and the
     * upload interval read the new options.
     */
    void setOptions(LogOptions options) {
        mOptions = options;
    }

    Context getContext() {
        return mContext;
    }
}
