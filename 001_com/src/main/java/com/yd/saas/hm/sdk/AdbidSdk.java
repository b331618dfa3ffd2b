/*
 * Public entry point to the SDK. It is a process-wide singleton, created by the first getInstance
 * call, that records the Application in AdbidSdkConfiguration and owns one AdbidSdkCore.
 * Initialization, settings, SDK info and debug calls are forwarded to that core. initialize does
 * its work on a TaskRunner task, so it returns at once and results arrive through the listener.
 */
package com.yd.saas.hm.sdk;

import android.app.Application;
import android.content.Context;

import com.yd.saas.hm.common.utils.TaskRunner;
import com.yd.saas.hm.media.Logger;
import com.yd.saas.hm.utils.Utils;

public class AdbidSdk {

    /**
     * also use BuildConfig.VERSION_NAME
     */
    public static final String VERSION = getVersion();
    /**
     * also use BuildConfig.VERSION_CODE
     */
    public static final int VERSION_CODE = getVersionCode();

    private static volatile AdbidSdk instance;

    private final AdbidSdkCore adbidSdkCore;

    private AdbidSdk(Context context) {
        // The context must yield an Application from getApplicationContext. Otherwise construction
        // throws ClassCastException, no instance is stored, and a later getInstance call tries
        // again.
        if (!(context.getApplicationContext() instanceof Application)) {
            throw new ClassCastException("The context getApplicationContext input is incorrect");
        } else {
            AdbidSdkConfiguration.Instance.setApplication((Application) context.getApplicationContext());
            Logger.i("AdbidSdk", "init application set success");
            adbidSdkCore = new AdbidSdkCore();
        }
    }

    /**
     * Double-checked locking over the volatile field means only the first successful call builds
     * the instance. The context passed on any later call is ignored.
     */
    public static AdbidSdk getInstance(final Context context) {
        if (instance == null) {
            synchronized (AdbidSdk.class) {
                if (instance == null) {
                    instance = new AdbidSdk(context);
                }
            }
        }
        return instance;
    }

    private static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    private static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public AdbidSdkCore getAdbidCore() {
        return adbidSdkCore;
    }
    public void getSdkInfo(String authKey, AdbidSdkInfoCallback cb){
        adbidSdkCore.getSdkInfo(authKey, cb);
    }

    public AdbidSdkSetting getSetting() {
        return adbidSdkCore.getSetting();
    }

    /**
     * @param config : App config
     */
    public void initialize(AdbidInitConfig config) {
        initialize(config, null);
    }


    /**
     * 初始化Adbid Ad SDK
     *
     * @param config   : App config
     * @param listener : Init listener
     */
    public void initialize(final AdbidInitConfig config, final AdbidSdkInitListener listener) {
        // Utils.init runs on the same background task just before the core's initialize, so it is
        // in place before any init work starts.
        TaskRunner.execute("AdbidSdk initialize", () -> {
            Utils.init(AdbidSdkConfiguration.getApplication());
            adbidSdkCore.initialize(config, listener);
        });
    }

    public void setDebugMode(boolean debugMode) {
        adbidSdkCore.setDebugMode(debugMode);
    }
}
