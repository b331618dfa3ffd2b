package com.em.ads.core.splash;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.em.ads.core.BaseAdspot;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.AdType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;

/**
 * Splash ad: loads through the mediation rules and shows the winner in the given container.
 * A failed load also reports a close (see BaseAdspot.onTotalFailed), so the caller moves on; so do
 * a skip and the end of the countdown.
 */
public class EmSplash extends BaseAdspot implements SplashSetting {
    private static final String TAG = "EmSplash";
    private final ViewGroup adContainer;

    public EmSplash(Activity activity, ViewGroup adContainer, EmSplashListener listener) {
        super(activity, listener);
        this.adContainer = adContainer;
        this.adType = AdType.SPLASH;
    }

    @Override
    protected void initSupplier() {
    }

    @Override
    public void adapterDidSkip(SdkSupplier supplier) {
        updateSupplier("adapterDidSkip", supplier);
        Logger2.info(TAG, "#adapterDidSkip：" + (supplier == null ? "" : supplier.tag));
        // Networks that end a splash only by skip or time-over (baidu, ylh, ks): the splash closes.
        adapterDidClose(supplier, CloseType.SKIP);
    }

    @Override
    public void adapterDidTimeOver(SdkSupplier supplier) {
        updateSupplier("adapterDidTimeOver", supplier);
        Logger2.info(TAG, "#adapterDidTimeOver：" + (supplier == null ? "" : supplier.tag));
        adapterDidClose(supplier, CloseType.NORMAL);
    }

    @Override
    public boolean isShowInSingleActivity() {
        return false;
    }

    @Override
    public boolean getCsjShowAsExpress() {
        return false;
    }

    private DisplayMetrics metrics() {
        Activity activity = getActivity();
        return activity == null ? new DisplayMetrics() : activity.getResources().getDisplayMetrics();
    }

    @Override
    public float getCsjExpressViewWidth() {
        DisplayMetrics m = metrics();
        return m.density == 0 ? 0 : getCsjAcceptedSizeWidth() / m.density;
    }

    @Override
    public float getCsjExpressViewHeight() {
        DisplayMetrics m = metrics();
        return m.density == 0 ? 0 : getCsjAcceptedSizeHeight() / m.density;
    }

    @Override
    public int getCsjAcceptedSizeWidth() {
        if (adContainer != null && adContainer.getWidth() > 0) return adContainer.getWidth();
        return metrics().widthPixels;
    }

    @Override
    public int getCsjAcceptedSizeHeight() {
        if (adContainer != null && adContainer.getHeight() > 0) return adContainer.getHeight();
        return metrics().heightPixels;
    }

    @Override
    public ViewGroup getAdContainer() {
        return adContainer;
    }
}
