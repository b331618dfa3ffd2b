/*
 * Process-wide holder of the Application and Context, a logger and the SDK init state, shared
 * through the static Instance field that the nested Build class creates. initContext stores the
 * context and loads labels for every AdBidPlatform value. When the application context is an
 * Application, it also records it and starts ad-init preparation and the shell manager.
 * AdbidSdkCore drives initSdkState: -1 means not started or failed, 0 means in progress, and 1
 * means done.
 */
package com.yd.saas.hm.sdk;

import android.app.Application;
import android.content.Context;

import com.yd.saas.hm.core.loader.PlatformLoader;
import com.yd.saas.hm.core.shell.ShellManager;
import com.yd.saas.hm.impl.ad.AdbidAdInitImpl;
import com.yd.saas.hm.media.AdBidPlatform;
import com.yd.saas.hm.media.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class AdbidSdkConfiguration {
    private static final String TAG = "AdbidSdkConfiguration";
    public static AdbidSdkConfiguration Instance = Build.adbidSdkConfiguration;
    public Logger logger = new Logger();
    private Context context;
    private Application application;
    public AtomicInteger initSdkState   = new AtomicInteger(-1);

    /**
     * Prefers the Application set through setApplication and falls back to the stored context, so
     * setApplication or initContext must have run first.
     */
    public static Application getApplication() {
        AdbidSdkConfiguration instance = Instance;
        Application application = instance.application;
        return application == null ? (Application) instance.context.getApplicationContext() : application;
    }

    public Context getContext() {
        return context;
    }

    public void initContext(Context context) {
        this.context = context;
        AdBidPlatform[] allAdvertising = AdBidPlatform.values();
        PlatformLoader.load(AdBidPlatform.getPlatformLabel(allAdvertising));
        if (context.getApplicationContext() instanceof Application) {
            Logger.iInner(TAG, "service setApplication success");
            setApplication((Application) context.getApplicationContext());
            AdbidAdInitImpl.prepare();
            ShellManager.getInstance().start();
        }
    }

    public boolean isInit() {
        return Instance.initSdkState.get() == 1;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public static class Build {
        public static AdbidSdkConfiguration adbidSdkConfiguration = new AdbidSdkConfiguration();

        private Build() {
        }
    }
}
