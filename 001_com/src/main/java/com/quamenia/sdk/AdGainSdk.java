package com.quamenia.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quamenia.sdk.core.AdConfig2;
import com.quamenia.sdk.core.AdDatabaseHelper;
import com.quamenia.sdk.core.AdEvent;
import com.quamenia.sdk.core.ApplicationHook;
import com.quamenia.sdk.core.CacheCleaner;
import com.quamenia.sdk.core.DeviceInfo2;
import com.quamenia.sdk.core.FileCleaner;
import com.quamenia.sdk.core.FileUtil2;
import com.quamenia.sdk.core.JsonUtil;
import com.quamenia.sdk.core.Logger2;
import com.quamenia.sdk.core.NetworkState;
import com.quamenia.sdk.core.PersonalizationManager;
import com.quamenia.sdk.core.SdkContextHolder;
import com.quamenia.sdk.core.SdkPreloader;
import com.quamenia.sdk.core.SdkSettings;
import com.quamenia.sdk.core.SdkUtils;
import com.quamenia.sdk.core.ServiceSwitch;
import com.quamenia.sdk.core.StoragePaths;
import com.quamenia.sdk.core.TaskDispatcher;
import com.quamenia.sdk.core.ThreadHelper;
import com.quamenia.sdk.core.TrackEvent;
import com.quamenia.sdk.core.ErrorReporter;
import com.quamenia.sdk.api.AdError;
import com.quamenia.sdk.api.AdGainSdkConfig;
import com.quamenia.sdk.api.InitCallback;
import com.quamenia.sdk.base.models.point.PointAd;
import com.quamenia.sdk.share.common.track.AdTracker;
import com.quamenia.sdk.share.common.track.TrackManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Process-wide SDK entry point, reached through getInstance(). init() must succeed before the
 * settings, services and device info it sets up are used.
 */
public class AdGainSdk {
    // Singleton instance — entry point for all AdGain SDK operations
    private static volatile AdGainSdk instance;

    // Cached application context to avoid Activity memory leaks
    private Context appContext;

    // Initialization configuration (appId, channelId, callbacks, etc.)
    private AdGainSdkConfig sdkConfig;

    // WeChat AppId
    private String wxAppId;

    // Whether to enable personalized ad recommendations (default on)
    private boolean personalizedAdvertisingOn = true;

    private HashMap<String, Object> privacyMap;

    /**
     * Static and public, so every caller shares this flag. It is set true only at the end of a
     * successful init, so a failed init leaves it false and the next init call runs the full
     * sequence again.
     */
    public static final AtomicBoolean sHasInit = new AtomicBoolean(false);

    private String buildTime = "2026-05-15 18:26:05";

    public interface AdLoadListener {
        void loadSuccess(HashMap<String, Object> hashMap);
    }

    /**
     * Holds a single listener; each registerAdLoadListener call replaces the previous one.
     */
    public AdLoadListener loadListener;

    /**
     * Initialize the SDK (synchronized to prevent concurrent double-init).
     *
     * @param ctx       can be an Activity or ApplicationContext; internally converted to ApplicationContext
     * @param sdkConfig configuration object with appId, callbacks, and optional custom data
     */
    public synchronized void init(Context ctx, AdGainSdkConfig sdkConfig) {
        String time = buildTime;
        String versionName = getVersionName();
        AtomicBoolean hasInit = sHasInit;
        Log.d("AdGainSDK", "---sdk init hasInit: " + time + " ver: " + versionName + " " + hasInit + " " + sdkConfig);
        long startTime = System.currentTimeMillis();
        try {
            // Config and context are replaced before the already-initialized check, so a repeat
            // call notifies the new config's callback, not the first one.
            this.sdkConfig = sdkConfig;
            // Cache ApplicationContext to avoid Activity memory leaks
            this.appContext = ctx.getApplicationContext();

            // If already initialized, return the success callback directly (idempotent)
            if (hasInit.get()) {
                notifyInitSuccess();
                return;
            }

            if (this.appContext == null || sdkConfig == null) {
                throw new RuntimeException("init context or config is null");
            }
            Logger2.debug("==== enter AdGainSdk init method ====== " + sdkConfig.appId + " " + sdkConfig.initCallback);

            // Validate appId; return failure callback if empty
            if (TextUtils.isEmpty(this.sdkConfig.appId)) {
                if (this.sdkConfig.initCallback != null) {
                    this.sdkConfig.initCallback.onFail(AdError.ERROR_AD_INIT_FAIL.getErrorCode(), "appId\u4e3a\u7a7a");
                }
                return;
            }

            // Support the "appId_channelId" compact format
            String fullAppId = this.sdkConfig.appId;
            // Example: "123_456" gives appId "123" and channelId "456"; with "a_b_c" only the
            // first two parts are used. An appId without "_" is kept unchanged, and channelId
            // stays as configured.
            if (fullAppId.split("_").length > 1) {
                sdkConfig.appId = fullAppId.split("_")[0];
                sdkConfig.channelId = fullAppId.split("_")[1];
            }

            if (!TextUtils.isEmpty(this.sdkConfig.userId)) {
                DeviceInfo2.setUserId(this.sdkConfig.userId);
            }

            SdkPreloader.preload();
            // Set up storage paths under "adgain"
            StoragePaths.init(this.appContext, "adgain");

            // SDK context holder: hand over settings and the context
            Context context = this.appContext;
            // The three settings and the context are handed to SdkContextHolder before start() is
            // called.
            SdkContextHolder.setDefaultSettings(SdkSettings.getDefaultSettings());
            SdkContextHolder.setLocalSettings(SdkSettings.getInstance().getLocalSettings());
            SdkContextHolder.setCommonSettings(SdkSettings.getInstance().getCommonSettings());
            SdkContextHolder.setContext(context);
            SdkContextHolder.start();

            NetworkState.refresh();
            // Read and initialize device identifiers
            DeviceInfo2.getInstance().init(this.appContext);
            // The cast needs the application context to be the Application object; any failure is
            // caught below and reported through onFail.
            ApplicationHook.install((Application) this.appContext);

            // Initialize download, app-install, and track-upload services
            initServices();

            // Set only after every step above has completed; anything thrown earlier skips this
            // and the success callback.
            hasInit.set(true);

            long loadTs = System.currentTimeMillis() - startTime;
            // loadTs is the time spent in init in milliseconds, e.g. a start at 1000 and an end at
            // 1250 reports 250.
            trackInitEvent(loadTs);
            notifyInitSuccess();
        } catch (Throwable e) {
            AdGainSdkConfig config = this.sdkConfig;
            if (config != null && config.initCallback != null) {
                Logger2.debug("invoke init callback failed");
                this.sdkConfig.initCallback.onFail(AdError.ERROR_AD_INIT_FAIL.getErrorCode(), e.getMessage());
            }
            Logger2.error("init exception", e);
            ErrorReporter.reportError(e);
        }
    }

    // Invoke the configured initialization success callback
    private void notifyInitSuccess() {
        // Reads sdkConfig directly; both callers run only after init has stored it.
        Logger2.debug("initSuccBack " + this.sdkConfig.initCallback);
        InitCallback initCallback = this.sdkConfig.initCallback;
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    // Report the init event by inserting an init record into the tracking database
    private void trackInitEvent(long loadTs) {
        // Builds one "init" record (ac_type "100"), then both sends it through ErrorReporter and
        // stores it in the local point database.
        PointAd pointAd = new PointAd();
        pointAd.setAc_type("100");
        pointAd.setCategory("init");
        pointAd.setLoadTs(loadTs);

        HashMap options = new HashMap<>();
        try {
            // c_data is added only for non-empty custom data that serializes to a non-empty JSON
            // string. A serialization failure is logged, and the record is still sent without it.
            if (getCustomData() != null && !getCustomData().isEmpty()) {
                String json = JsonUtil.toJson(getCustomData());
                if (!TextUtils.isEmpty(json)) {
                    options.put("c_data", json);
                    pointAd.setOptions(options);
                }
            }
        } catch (Throwable e) {
            Logger2.error("trackInitEvent", e);
            ErrorReporter.reportError(e);
        }
        // is_p is "0" while personalization is on and "1" while it is off.
        options.put("is_p", isPersonalizedAdvertisingOn() ? "0" : "1");
        options.put("is_new", "" + SdkSettings.getInstance().isNewUser());
        options.put("wxAppId", getWXAppId());

        // Check whether QUERY_ALL_PACKAGES permission is granted
        Context ctx = this.appContext;
        int permissionState = SdkUtils.permissionState;
        boolean queryAllPermission;
        try {
            // checkPermission returns 0 (PERMISSION_GRANTED) when granted. Below API 30 the
            // permission does not exist, so package visibility counts as granted; any exception
            // counts as not granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && ctx.getPackageManager().checkPermission("android.permission.QUERY_ALL_PACKAGES", ctx.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                queryAllPermission = false;
            } else {
                queryAllPermission = true;
            }
        } catch (Exception e) {
            queryAllPermission = false;
        }

        // The same options map is attached whether or not c_data was added.
        pointAd.setOptions(options);

        try {
            JSONObject extObj = new JSONObject();
            // "https" is present only when HTTP is not in use; otherwise the key is left out
            // rather than set to 0.
            if (!NetworkState.useHttp()) {
                extObj.put("https", 1);
            }
            extObj.put("showDialog", "" + SdkSettings.getInstance().getShowDialog());
            extObj.put("addapp_pos", "" + SdkSettings.getInstance().getAddAppPos());
            extObj.put("wxAppId", getWXAppId());
            if (getCustomData() != null && getCustomData().containsKey("thirdMediation")) {
                extObj.put("thirdMediation", getCustomData().get("thirdMediation"));
            }
            extObj.put("is_new", "" + SdkSettings.getInstance().isNewUser());
            extObj.put("query_pkg", "" + queryAllPermission);
            pointAd.setExt_string(extObj.toString());
        } catch (Exception e) {
            Logger2.error("trackInitEvent", e);
            ErrorReporter.reportError(e);
        }
        ErrorReporter.trackPoint(pointAd);
        pointAd.insertPointDB();
    }

    // Initialize various services:
    // 1. Download service (always-on)
    // 2. App-install service (toggled by config)
    // 3. Background task dispatcher
    // 4. Track-event upload manager
    // 5. Cleanup cached files in the background
    private void initServices() {
        // Applies the stored personalization choice; later changes go through
        // setPersonalizedAdvertisingOn.
        PersonalizationManager.getInstance().setEnabled(isPersonalizedAdvertisingOn());
        // Settings are loaded here, before getAddAppPos below and before trackInitEvent reads
        // showDialog and addapp_pos.
        SdkSettings.getInstance().load();
        boolean flag = true;
        // Each service switch has its own try, so a failure in one stops neither the others nor
        // init.
        try {
            // Download service: always on
            ServiceSwitch.setEnabled("download_service", true);
        } catch (Throwable e) {
            Logger2.error("initDownloadService fail", e);
        }

        try {
            // App-install service: enabled only when addapp_pos is 1
            boolean installEnabled = SdkSettings.getInstance().getAddAppPos() == 1 && flag;
            // The app-install service is on only when addapp_pos equals 1.
            ServiceSwitch.setEnabled("appinstall_service", installEnabled);
        } catch (Throwable e) {
            Logger2.error("initAppInstallService fail", e);
        }

        // Start the background task dispatcher
        initTaskDispatcher();

        // Attach a no-op TrackListener and start the track manager
        TrackManager.getInstance().setListener(new TrackManager.TrackListener() {
            @Override
            public void onAdEvent(AdTracker tracker, AdEvent adEvent) {
            }

            @Override
            public void onTrackEvent(AdTracker tracker, TrackEvent trackEvent) {
            }
        });
        TrackManager.getInstance().start();

        // Clean up cached files in the background
        ThreadHelper.Pool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    cleanCachedFiles(AdGainSdk.this);
                } catch (Exception e) {
                }
            }
        });
    }

    // Clean up cached ad files:
    // 1. Native ad files (count limit)
    // 2. Splash ad files (age / count limit)
    // 3. Download-directory APKs (7-day timeout)
    // 4. Cached data held by CacheCleaner
    // 5. Expired DB records (3-day timeout)
    static void cleanCachedFiles(AdGainSdk adGainSdk) {
        // Reused as the log text when the splash cache list is null.
        String msg = "splash ad file list is null";
        int cleanMode = FileCleaner.cleanMode;
        try {
            // Native ad files are trimmed only by count, with no age check.
            File[] nativeFileList = FileUtil2.limitCount(
                    FileUtil2.listFiles(StoragePaths.getNativeAdPath()),
                    SdkSettings.getInstance().getNativeAdFileLimit());
            Logger2.info(nativeFileList == null ? "native ad file list is null" : "native ad file remain num: " + nativeFileList.length);
        } catch (Throwable e) {
            Logger2.error("clean native ad file error", e);
        }
        // Expiry is in seconds and multiplied by 1000L in long arithmetic, e.g. 86400 s becomes
        // 86,400,000 ms without int overflow.
        try {
            // Apply age-based cleanup: remove files older than the configured expiry threshold
            File[] filteredFileList = FileCleaner.removeExpired(FileUtil2.listFiles(StoragePaths.getSplashAdPath()),
                    System.currentTimeMillis(), SdkSettings.getInstance().getFileExpireSeconds() * 1000L);

            // Apply count-based cleanup: keep at most the configured max number of files (default 20)
            AdConfig2 splashConfig = SdkSettings.getInstance().getSplashConfig();
            Integer maxCount;
            int fileLimit;
            // A null, zero or negative maxFileCount falls back to 20.
            if (splashConfig != null && (maxCount = splashConfig.maxFileCount) != null && maxCount > 0) {
                fileLimit = splashConfig.maxFileCount;
            } else {
                fileLimit = 20;
            }
            File[] splashFileList = FileUtil2.limitCount(filteredFileList, fileLimit);
            Logger2.info(splashFileList == null ? "splash ad file list is null" : "splash ad file remain num: " + splashFileList.length);
        } catch (Throwable e) {
            Logger2.error("clean splash ad file error", e);
        }

        // The splash cache directory follows the same age-then-count order, but its count limit
        // comes from getSplashFileLimit instead of the splash config.
        try {
            // Apply age-based and then count-based cleanup
            File[] clearFileListCount = FileUtil2.limitCount(
                    FileCleaner.removeExpired(FileUtil2.listFiles(StoragePaths.getSplashCachePath()),
                            System.currentTimeMillis(), SdkSettings.getInstance().getFileExpireSeconds() * 1000L),
                    SdkSettings.getInstance().getSplashFileLimit());
            Logger2.info(clearFileListCount != null ? "splash ad file remain num: " + clearFileListCount.length : msg);
        } catch (Throwable e) {
            Logger2.error("clean splash ad file error", e);
        }

        // Clean download-directory APKs — remove files over 7 days old
        try {
            File[] downAPKFiles = FileUtil2.listFiles(StoragePaths.getDownloadDir().getAbsolutePath());
            if (downAPKFiles != null && downAPKFiles.length > 0) {
                for (int i2 = 0; i2 < downAPKFiles.length; i2++) {
                    File file = downAPKFiles[i2];
                    // Only act on files older than 7 days (604800000 ms)
                    if (System.currentTimeMillis() - file.lastModified() > 604800000L) {
                        // The delete() result is only logged; a file that cannot be deleted stays
                        // in place.
                        boolean flag = file.delete();
                        Logger2.info(String.format("Download APK files timeOut seven day and delete: %s: %b", file.getName(), Boolean.valueOf(flag)));
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.error("clean Download APK file error", e);
        }

        // Clear cached data
        CacheCleaner.getInstance(adGainSdk.getContext()).clear();

        // Clean expired DB records: if the oldest ad record is >3 days old, drop and recreate the table
        SQLiteOpenHelper helper = AdDatabaseHelper.getHelper();
        // CacheCleaner.clear above is outside any try here, so if it throws, the Runnable's catch
        // ends the task and this DB cleanup is skipped.
        try {
            // Creates the helper if it does not exist yet, using the singleton's context.
            if (AdDatabaseHelper.getHelper() == null) {
                AdDatabaseHelper.init(AdGainSdk.getInstance().getContext());
            }
            Cursor rawQuery = AdDatabaseHelper.getHelper().getReadableDatabase().
                    rawQuery("select * from quamenia_ad ORDER BY created_at ASC ", null);
            // An empty table leaves everything in place.
            if (rawQuery.moveToFirst()) {
                // Read the creation timestamp of the oldest record
                long created_at = rawQuery.getLong(rawQuery.getColumnIndex("created_at"));
                // If the oldest record exceeds 3 days (259200000 ms), drop and recreate the table
                if (System.currentTimeMillis() - created_at > 259200000L) {
                    SQLiteDatabase writableDatabase = AdDatabaseHelper.getHelper().getWritableDatabase();
                    // Dropping removes every row, not only the old ones. The table is recreated
                    // straight away under the same name, so later reads of quamenia_ad still find
                    // it.
                    writableDatabase.execSQL("DROP TABLE IF EXISTS quamenia_ad");
                    writableDatabase.execSQL("CREATE TABLE quamenia_ad ( s_hash  text  primary key, code_id text ,settingMap text, created_at INTEGER);\n");
                }
            }
            rawQuery.close();
        } catch (Exception e) {
        }
    }

    // Initialize the background task dispatcher and route crashes to ErrorReporter,
    // unless the remote config disables it
    private static void initTaskDispatcher() {
        SdkSettings settings = SdkSettings.getInstance();
        // The dispatcher runs unless the remote config explicitly disables crash settings; a
        // missing config or crashSettings still starts it.
        if (settings.getRemoteConfig() == null || settings.getRemoteConfig().crashSettings == null
                || !settings.getRemoteConfig().crashSettings.disabled) {
            TaskDispatcher.getInstance().start();
            TaskDispatcher.getInstance().setCrashHandler(ErrorReporter::reportCrash);
        }
    }

    @Override // java.lang.Object
    protected void finalize() throws Throwable {
        super.finalize();
        try {
            if (instance != null && instance.appContext != null) {
                SdkUtils.release(instance.appContext);
                Logger2.debug("AdGainSdk cleanup completed");
            }
        } catch (Throwable th) {
            Logger2.error("AdGainSdk cleanup error: ", th);
        }
    }

    /**
     * Whether to use personalized ad recommendations (default: true).
     * Set to false if the user does not consent to ad personalization.
     */
    public void setPersonalizedAdvertisingOn(boolean isOn) {
        // PersonalizationManager is told only when the SDK is already initialized and the value
        // actually changes; before init, initServices applies the stored value.
        boolean changed = this.personalizedAdvertisingOn != isOn;
        this.personalizedAdvertisingOn = isOn;

        if (sHasInit.get() && changed) {
            PersonalizationManager.getInstance().setEnabled(isOn);
        }
    }

    /**
     * Whether personalized ads are on.
     */
    public boolean isPersonalizedAdvertisingOn() {
        return this.personalizedAdvertisingOn;
    }

    public Context getContext() {
        // Returns null until init has stored a context.
        Context ctx = this.appContext;
        if (ctx != null) {
            return ctx.getApplicationContext();
        }
        return null;
    }

    public String getAppId() {
        // Returns "" before init, while getCustomData returns null.
        AdGainSdkConfig sdkConfig = this.sdkConfig;
        if (sdkConfig != null) {
            return sdkConfig.appId;
        }
        return "";
    }

    public Map<String, Object> getCustomData() {
        AdGainSdkConfig sdkConfig = this.sdkConfig;
        if (sdkConfig != null) {
            return sdkConfig.customData;
        }
        return null;
    }

    public HashMap<String, Object> getPrivacyMap() {
        return privacyMap;
    }

    public void setPrivacyMap(HashMap<String, Object> privacyMap) {
        this.privacyMap = privacyMap;
    }

    public AdGainSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public boolean isInit() {
        return sHasInit.get();
    }

    /**
     * Get device info (OAID, AID, IMEI).
     * Call after initialization completes.
     */
    public HashMap<String, Object> getSdkInfo() {
        // "oaid" is always put, even when null or empty; "aid" and "imei" are put only when
        // non-empty.
        HashMap<String, Object> sdkInfoMap = new HashMap<>();
        sdkInfoMap.put("oaid", DeviceInfo2.getInstance().getOaid());
        if (!TextUtils.isEmpty(DeviceInfo2.getInstance().getAndroidId())) {
            sdkInfoMap.put("aid", DeviceInfo2.getInstance().getAndroidId());
        }
        if (!TextUtils.isEmpty(DeviceInfo2.getInstance().getImei())) {
            sdkInfoMap.put("imei", DeviceInfo2.getInstance().getImei());
        }
        return sdkInfoMap;
    }

    public static String getVersionName() {
        return "4.2.7.2";
    }

    public String getWXAppId() {
        return this.wxAppId;
    }

    public void setWXAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    /**
     * Ad load listener.
     */
    public void registerAdLoadListener(AdLoadListener adLoadListener) {
        this.loadListener = adLoadListener;
    }


    /**
     * Get the AdGainSdk singleton instance (double-checked locking).
     */
    public static AdGainSdk getInstance() {
        // The volatile instance field lets the unsynchronized first check see a fully constructed
        // object.
        if (instance == null) {
            synchronized (AdGainSdk.class) {
                if (instance == null) {
                    instance = new AdGainSdk();
                }
            }
        }
        return instance;
    }
}
