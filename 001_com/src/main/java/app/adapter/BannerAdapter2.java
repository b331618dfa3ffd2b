/*
 * Base for banner adapters that puts a supplier's ad view into the container held by the banner
 * setting, and routes load failures. addADView replaces whatever the container shows with the
 * given view, and removeADView empties the container. doBannerFailed checks the refreshing flag,
 * so a subclass sets it before loading a new banner on its own, and a failed load then never
 * reaches handleFailed.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.banner.BannerSetting;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;

public abstract class BannerAdapter2 extends BaseSupplierAdapter {
    private static final String TAG = "BannerCustomAdapter";
    BannerSetting mBannerSetting;
    /**
     * Set once the banner refreshes by itself; a failed refresh then leaves the shown banner in
     * place instead of failing the load.
     */
    public boolean refreshing = false;

    public BannerAdapter2(SoftReference<Activity> softReference, BannerSetting bannerSetting) {
        super(softReference, bannerSetting);
        this.mBannerSetting = bannerSetting;
    }

    public void addADView(View adView) {
        try {
            ViewGroup adContainer = mBannerSetting.getContainer();
            if (adContainer == null) {
                Logger2.warn(TAG, "#addADView：adContainer不存在，请先调用setAdContainer() 方法设置adContainer");
                return;
            }
            // Returns early when this view is already the first child, so the banner on screen is
            // not torn down and added again.
            if (adContainer.getChildCount() > 0 && adContainer.getChildAt(0) == adView) {
                Logger2.warn(TAG, "#addADView：已添加的布局");
                return;
            }
            // Old content is cleared even when adView is null, which leaves the container empty.
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            if (adView != null) {
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise, so the view is first detached from any earlier parent.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adContainer.setVisibility(View.VISIBLE);
                Logger2.debug("#addADView：add adContainer = " + adContainer.toString());
                adContainer.addView(adView);
            }
        } catch (Throwable throwable) {
            Logger2.error(TAG, "#addADView：error", throwable);
        }
    }

    public void removeADView() {
        try {
            ViewGroup adContainer = mBannerSetting.getContainer();
            if (adContainer == null) {
                Logger2.warn(TAG, "#removeADView：adContainer 不存在");
                return;
            }
            Logger2.debug("#removeADView：remove adContainer = " + adContainer.toString());
            adContainer.removeAllViews();
        } catch (Throwable throwable) {
            Logger2.error(TAG, "#removeADView：error", throwable);
        }
    }

    public void doBannerFailed(EmAdError error) {
        if (refreshing) {
            // A null error is logged with an empty message rather than dereferenced.
            Logger2.warn(TAG, "#doBannerFailed：refresh failed, " + (error == null ? "" : error.msg));
            return;
        }
        handleFailed(error);
    }
}
