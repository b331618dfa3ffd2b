package com.em.ads.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.em.ads.itf.BaseEnsureListener;
import com.em.ads.model.consts.AdsKey;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * ensure runs a callback on the main thread (at once when already there), execute runs it on a
 * worker; the view checks make an ad container visible and sized before an ad is put in it.
 */
public class EnsureUtil {
    private static final String TAG = "EnsureUtil";

    public static void ensure(final BaseEnsureListener listener) {
        if (listener == null) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    listener.ensure();
                } catch (Throwable e) {
                    Logger2.error(TAG, "#ensure：callback error", e);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public static void execute(final BaseEnsureListener listener) {
        if (listener == null) return;
        ReportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.ensure();
                } catch (Throwable e) {
                    Logger2.error(TAG, "#execute：callback error", e);
                }
            }
        });
    }

    public static void ensureVisible(ViewGroup container) {
        if (container == null) return;
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public static void ensureViewSize(ViewGroup container) {
        if (container == null) return;
        ensureVisible(container);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp != null && (lp.width == 0 || lp.height == 0)) {
            if (lp.width == 0) lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (lp.height == 0) lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(lp);
        }
    }

    public static void ensure(ViewGroup container) {
        ensureViewSize(container);
    }

    public static void ensureContainer(ViewGroup container) {
        ensureViewSize(container);
    }

    public static void check(ViewGroup container) {
        ensureViewSize(container);
    }

    public static String describe(List<?> list) {
        if (list == null) return "null";
        return "size=" + list.size() + list;
    }

    public static String toDebugString(List<?> list) {
        return describe(list);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static String createReqId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A per-install id, kept in the SDK's preferences under AdsKey.SP_UNIQUE_ID. */
    public static String getUniqueId() {
        PreferencesUtil sp = PreferencesUtil.get();
        String id = sp.getString(AdsKey.SP_UNIQUE_ID, "");
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            sp.putObject(AdsKey.SP_UNIQUE_ID, id);
        }
        return id;
    }

    public static String getProcessName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) return info.processName;
                }
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "#getProcessName：error", e);
        }
        return context.getPackageName();
    }
}
