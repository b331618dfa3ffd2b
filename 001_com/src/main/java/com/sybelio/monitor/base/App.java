package com.sybelio.monitor.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.meizu.cloud.pushsdk.PushManager;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.utils.DebugUtils;
import com.vivo.push.PushClient;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

/**
 * The application: keeps the static context, the stack of open activities, the flags the screens
 * share, and sets up the HTTP stack (OkGo with the signing {@link HttpLogInterceptor}).
 */
public class App extends Application {
    public static Context context;
    private static App instance;
    private static final LinkedList<Activity> activities = new LinkedList<>();
    private static int startedActivities;

    /** Set once the user has agreed to the privacy policy in this process. */
    public static boolean isUserAgree;
    public static boolean isApplyPermission;
    public static boolean isConfigWifi;
    public static boolean netAvailable = true;
    public static boolean newLoginIn;
    public static boolean mainRvListRefresh;
    public static boolean watchvideoChageChangeEvent;
    public static boolean isUploadToken;
    /** The UID of the camera that has just finished its Wi-Fi configuration. */
    public static String deviceConfigSucUid = "";
    public static String mzPushId = "";
    public static String clientType = "android";

    /** Which phone maker's push channel this phone has; MQTT serves the others. */
    public static boolean isHWPush, isMIPush, isOppoPush, isVivoPush, isMzPush, isHonorPush;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        isHWPush = maker.contains("huawei");
        isHonorPush = maker.contains("honor");
        isMIPush = maker.contains("xiaomi") || maker.contains("redmi");
        isOppoPush = maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus");
        isVivoPush = maker.contains("vivo");
        isMzPush = maker.contains("meizu");
        initOkGo();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    private void initOkGo() {
        HttpLogInterceptor interceptor = new HttpLogInterceptor("OkGo");
        interceptor.setPrintLevel(HttpLogInterceptor.Level.BODY);
        interceptor.setColorLevel(Level.INFO);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .cookieJar(new CookieJarImpl(new SPCookieStore(this)))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        OkGo.getInstance().init(this).setOkHttpClient(client).setRetryCount(0);
    }

    public static void finishAll() {
        for (Activity activity : new LinkedList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.getLast();
    }

    /** The activity below the top one, or null. */
    public static Activity getTop2Activity() {
        return activities.size() < 2 ? null : activities.get(activities.size() - 2);
    }

    public static int getActivityNumber() {
        return activities.size();
    }

    public static boolean isIsRunInBackground() {
        return startedActivities <= 0;
    }

    public static void killAppProcess(Context context) {
        finishAll();
        Process.killProcess(Process.myPid());
    }

    public static String getPackageVersionName() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The Meizu push keys of the app (placeholders: no Meizu push service is reached). */
    private static final String MZ_APP_ID = "YOUR_MEIZU_APP_ID";
    private static final String MZ_APP_KEY = "YOUR_MEIZU_APP_KEY";

    /** vivo push: turns push on, then binds the logged-in account as the alias. */
    public static void VpushBindAlias() {
        UserEntity user = UserManager.getInstance(context).getUserEntity();
        if (user == null) {
            return;
        }
        String account = user.getUserAccount();
        PushClient client = PushClient.getInstance(context);
        client.initialize();
        client.turnOnPush(state -> {
            if (state == 0) {
                client.bindAlias(account, bindState -> DebugUtils.debug("vivo alias " + account + ": " + bindState));
            } else {
                DebugUtils.debug("vivo push not on: " + state);
            }
        });
    }

    /** Meizu push: registers the app and subscribes the account as the alias. */
    public static void mzRegisterAlisa(String alias) {
        PushManager.register(context, MZ_APP_ID, MZ_APP_KEY);
        PushManager.subScribeAlias(context, MZ_APP_ID, MZ_APP_KEY, mzPushId, alias);
    }
}
