/*
 * Base for interstitial adapters: hands the activity reference and the interstitial setting to the
 * shared supplier adapter, and keeps the setting in a package-visible field for subclasses.
 */
package app.adapter;

import android.app.Activity;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.inter.InterstitialSetting;

import java.lang.ref.SoftReference;

public abstract class InterstitialAdapter2 extends BaseSupplierAdapter {
    InterstitialSetting mInterSetting;
    public InterstitialAdapter2(SoftReference<Activity> softReference, InterstitialSetting interactionSetting) {
        super(softReference, interactionSetting);
        this.mInterSetting=interactionSetting;
    }

}
