/*
 * Base for splash adapters: passes the activity reference and the splash setting to the shared
 * supplier adapter, and exposes the setting as a public field.
 */
package app.adapter;

import android.app.Activity;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.splash.SplashSetting;

import java.lang.ref.SoftReference;

public abstract class SplashAdapter2 extends BaseSupplierAdapter {

    public SplashSetting splashSetting;
    public SplashAdapter2(SoftReference<Activity> softReference, SplashSetting splashSetting) {
        super(softReference, splashSetting);
        this.splashSetting=splashSetting;
    }

}
