/*
 * Finds a live Activity when the caller may hold only a stale Activity or some other Context. A
 * weak reference to the most recently resumed Activity is kept, fed by lifecycle callbacks
 * registered once on the Application found from the caller's context or from the SDK's stored
 * context. resolve2 tries the given Activity, then one unwrapped from the context, and finally
 * that recorded top Activity; getTopActivity reads only the recorded one. Every step swallows its
 * own errors and yields null instead of throwing.
 */
package com.quamenia.st.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.quamenia.st.log.ALog;
import com.quamenia.st.log.LogUtils;
import com.quamenia.st.sdk.AdvistaSdk;

import java.lang.ref.WeakReference;

/**
 * 拿不到前台 Activity 时的兜底。
 */
public final class ActivityResolver {

    /**
     * Set on each resume and cleared when that same Activity is destroyed; null until callbacks
     * are registered and an Activity has resumed afterwards.
     */
    public static volatile WeakReference<Activity> topActivityRef;
    /**
     * Volatile so the unlocked fast-path read in ensureRegistered sees a registration made on
     * another thread.
     */
    public static volatile boolean registered;

    public static final Object lock = new Object();

    private ActivityResolver() {
    }

    /**
     * 兜底解析 Activity。先独立探查 Activity Context，再安全解析 Application，
     * 注册生命周期回调，最后尝试返回仍然存活的栈顶 Activity。整体 best-effort 不抛出。
     *
     * @param activity 原始 Activity（可能已死亡或为 null）
     * @param context  原始 Context（可能是 Activity / Application / 任意）
     * @return 存活的 Activity，否则 null
     */
    public static Activity resolve2(Activity activity, Context context) {
        try {
            if (SdkGuard.isActivityAlive(activity)) {
                return activity;
            }
        } catch (Throwable ignored) {
        }

        // 独立步骤 fromContext：expand ContextWrapper 链条，任何异常在本步内独立吞掉
        Activity fromContext = null;
        try {
            if (context != null) {
                Context current = context;
                int depth = 0;
                // Unwraps at most 16 layers, stopping at the first Activity, a null base, or a
                // wrapper whose base is itself, so a cyclic or very deep chain cannot loop
                // forever.
                while (current instanceof ContextWrapper && depth < 16) {
                    if (current instanceof Activity) {
                        fromContext = (Activity) current;
                        break;
                    }
                    try {
                        Context base = ((ContextWrapper) current).getBaseContext();
                        if (base == null || base == current)
                            break;
                        current = base;
                    } catch (Throwable ignored) {
                        break;
                    }
                    depth += 1;
                }
                // Reached only when the depth limit ended the loop on an Activity, since any
                // Activity is a ContextWrapper and is caught inside the loop.
                if (fromContext == null && current instanceof Activity) {
                    fromContext = (Activity) current;
                }
            }
        } catch (Throwable t) {
            logError("fromContext", t);
            fromContext = null;
        }
        boolean fromContextAlive = false;
        if (fromContext != null) {
            try {
                fromContextAlive = SdkGuard.isActivityAlive(fromContext);
            } catch (Throwable ignored) {
            }
        }

        // 独立步骤 registerOnly：独立 localApp 解析作用域，best-effort 注册，以便下一次调用可兜底
        {
            Application localApp = null;
            try {
                Context appCtx = context != null ? context.getApplicationContext() : null;
                if (appCtx instanceof Application) {
                    localApp = (Application) appCtx;
                }
            } catch (Throwable t) {
                logError("applicationFrom", t);
                localApp = null;
            }
            // Registration runs even when a live Activity was found, so later calls without one
            // can fall back to the recorded top Activity.
            ensureRegistered(localApp);
        }

        if (fromContextAlive) {
            return fromContext;
        }

        // 独立步骤 returnTop：true best-effort 回溯当前存活的栈顶 Activity
        {
            try {
                Activity top = getTopActivity();
                if (top != null) {
                    return top;
                }
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * 返回当前存活的栈顶 Activity。任意异常吞掉返回 null，不抛出。
     */
    public static Activity getTopActivity() {
        try {
            // 独立步骤 ensureFromGlobal：best-effort 触发 Application 解析 + 注册
            try {
                // Passing null makes ensureRegistered fall back to the SDK's global context, so
                // reading the top Activity also triggers registration if no earlier call did it.
                ensureRegistered(null);
            } catch (Throwable ignored) {
            }

            WeakReference<Activity> ref = topActivityRef;
            Activity activity = ref != null ? ref.get() : null;
            try {
                // An Activity that SdkGuard.isActivityAlive rejects yields null rather than a
                // stale reference.
                if (SdkGuard.isActivityAlive(activity)) {
                    return activity;
                }
            } catch (Throwable ignored) {
            }

            return null;
        } catch (Throwable t) {
            logError("getTopActivity", t);
            return null;
        }
    }

    public static void ensureRegistered(Application app) {
        try {
            // Double-checked: this unlocked read skips work once registered, and the re-check
            // under the lock keeps two racing callers from adding the callbacks twice.
            if (registered)
                return;
            if (app == null) {
                try {
                    Context global = AdvistaSdk.getInstance().context;
                    // The stored SDK context may itself be the Application, or any Context whose
                    // application context is.
                    if (global instanceof Application) {
                        app = (Application) global;
                    } else if (global != null) {
                        Context appCtx = global.getApplicationContext();
                        if (appCtx instanceof Application) {
                            app = (Application) appCtx;
                        }
                    }
                } catch (Throwable t) {
                    logError("resolveApplication", t);
                }
            }
            if (app == null)
                return;

            synchronized (lock) {
                if (registered)
                    return;
                try {
                    app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle bundle) {
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            if (activity == null)
                                return;
                            try {
                                topActivityRef = new WeakReference<>(activity);
                            } catch (Throwable ignored) {
                            }
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            try {
                                WeakReference<Activity> ref = topActivityRef;
                                Activity current = ref != null ? ref.get() : null;
                                // Cleared only if the destroyed Activity is still the recorded
                                // one, so destroying an older Activity after a newer one resumed
                                // leaves the newer reference intact.
                                if (current == activity) {
                                    topActivityRef = null;
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    });
                    // Set only after a successful register call; if it throws, the flag stays
                    // false and the next call tries again.
                    registered = true;
                } catch (Throwable t) {
                    logError("registerActivityLifecycleCallbacks", t);
                }
            }
        } catch (Throwable t) {
            logError("ensureRegistered", t);
        }
    }

    public static void logError(String where, Throwable t) {
        try {
            // Logs through both loggers and swallows any failure of the logging itself, so the
            // best-effort callers never throw from here.
            LogUtils.error("ActivityResolver", t);
            ALog.error("ADVISTA", "ActivityResolver ".concat(where), t);
        } catch (Throwable ignored) {
        }
    }

}
