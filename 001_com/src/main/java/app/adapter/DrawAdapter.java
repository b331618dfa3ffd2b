package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.draw.DrawSetting;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;

/**
 * Base of the draw (vertical video feed) adapters: puts the channel's view in the setting's
 * container.
 */
public abstract class DrawAdapter extends BaseSupplierAdapter {
    private static final String TAG = "DrawCustomAdapter";
    public DrawSetting mDrawSetting;

    public DrawAdapter(SoftReference<Activity> softReference, DrawSetting drawSetting) {
        super(softReference, drawSetting);
        this.mDrawSetting = drawSetting;
    }

    public void addADView(View adView) {
        try {
            ViewGroup adContainer = mDrawSetting == null ? null : mDrawSetting.getContainer();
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
            ViewGroup adContainer = mDrawSetting == null ? null : mDrawSetting.getContainer();
            if (adContainer != null) adContainer.removeAllViews();
        } catch (Throwable throwable) {
            Logger2.error(TAG, "#removeADView：error", throwable);
        }
    }
}
