package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.nati.NativeExpressSetting;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;

/**
 * Base of the native express adapters: puts the channel's rendered view in the setting's
 * container and hands it to the setting (setNEView).
 */
public abstract class NativeExpressAdapter extends BaseSupplierAdapter {
    private static final String TAG = "NativeExpressCustomAdapter";
    public NativeExpressSetting mNativeSetting;

    public NativeExpressAdapter(SoftReference<Activity> softReference, NativeExpressSetting nativeSetting) {
        super(softReference, nativeSetting);
        this.mNativeSetting = nativeSetting;
    }

    public void setNEView(View adView) {
        if (mNativeSetting != null) mNativeSetting.setNativeExpressADView(adView);
    }

    public void addADView(View adView) {
        try {
            ViewGroup adContainer = mNativeSetting == null ? null : mNativeSetting.getAdContainer();
            if (adContainer == null || adView == null) {
                Logger2.warn(TAG, "#addADView：adContainer or adView is null");
                return;
            }
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adContainer.removeAllViews();
            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView(adView);
        } catch (Throwable throwable) {
            Logger2.error(TAG, "#addADView：error", throwable);
        }
    }

    public void removeADView() {
        try {
            ViewGroup adContainer = mNativeSetting == null ? null : mNativeSetting.getAdContainer();
            if (adContainer != null) adContainer.removeAllViews();
        } catch (Throwable throwable) {
            Logger2.error(TAG, "#removeADView：error", throwable);
        }
    }
}
