// Stand-in for the Sigmob ad SDK: called members only; ads are stubs.adnet placeholders.
package com.sigmob.windad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** The shared SDK: init answers at once (an empty app id fails); it keeps the resumed activity. */
public class WindAds {
    private static final WindAds SHARED = new WindAds();
    private WindAdOptions options;
    private Activity resumed;

    public static WindAds sharedAds() {
        return SHARED;
    }

    public void setDebugEnable(boolean debug) {
    }

    public void init(Context context, WindAdOptions options, OnInitializationListener listener) {
        if (options == null || options.appId == null || options.appId.isEmpty()) {
            listener.onInitializationFail("empty app id");
            return;
        }
        if (this.options == null && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { }
                public void onActivityStarted(Activity a) { }
                public void onActivityResumed(Activity a) { resumed = a; }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { if (resumed == a) resumed = null; }
            });
        }
        this.options = options;
        listener.onInitializationSuccess();
    }

    public void start(OnStartListener listener) {
        if (options == null) listener.onStartFail("not initialised");
        else listener.onStartSuccess();
    }

    /** The activity a full-screen ad shows over, null before one resumed after init. */
    public Activity resumedActivity() {
        return resumed;
    }
}
