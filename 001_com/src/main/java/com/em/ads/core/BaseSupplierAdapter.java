package com.em.ads.core;

import android.app.Activity;

import com.em.ads.itf.BaseAdapterEvent;
import com.em.ads.itf.BaseEnsureListener;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;

/**
 * Base of every channel adapter. The rule sets the channel slot (setSDKSupplier), then loadOnly;
 * show puts the loaded ad on screen. Both run the subclass's doLoad/doShow on the main thread.
 * The adapter reports back through the handle* methods, which forward to the ad object's
 * BaseAdapterEvent with this adapter's channel slot.
 */
public abstract class BaseSupplierAdapter {
    private static final String TAG = "BaseSupplierAdapter";
    protected SoftReference<Activity> softReferenceActivity;
    private final BaseAdapterEvent baseAdapterEvent;
    public SdkSupplier sdkSupplier;
    public boolean isDestroy = false;

    public BaseSupplierAdapter(SoftReference<Activity> softReferenceActivity, BaseAdapterEvent baseAdapterEvent) {
        this.softReferenceActivity = softReferenceActivity;
        this.baseAdapterEvent = baseAdapterEvent;
    }

    protected abstract void doLoad();

    protected abstract void doShow();

    /** Releases the channel's ad; nothing to do by default. */
    protected void doDestroy() {
    }

    /** The price this adapter bids with, in cents. */
    public abstract int getECPM();

    /** Told when this adapter won: its price, the runner-up's price and channel slot. */
    public abstract void biddingSuccess(Integer winPrice, Integer secondPrice, SdkSupplier secondSupplier);

    /** Told when this adapter lost: the winner's price, why it lost, and the winner's slot. */
    public abstract void biddingFail(Integer winPrice, BiddingLoseType loseType, SdkSupplier winSupplier);

    public void setSDKSupplier(SdkSupplier sdkSupplier) {
        this.sdkSupplier = sdkSupplier;
    }

    public void loadOnly() {
        isDestroy = false;
        if (sdkSupplier != null) sdkSupplier.requestStart();
        EnsureUtil.ensure(new BaseEnsureListener() {
            @Override
            public void ensure() {
                try {
                    doLoad();
                } catch (Throwable e) {
                    Logger2.error(TAG, "#loadOnly：" + getTag() + " load error", e);
                    handleFailed("load_exception", String.valueOf(e.getMessage()), false);
                }
            }
        });
    }

    public void show() {
        EnsureUtil.ensure(new BaseEnsureListener() {
            @Override
            public void ensure() {
                if (isDestroy) {
                    Logger2.error(TAG, "#show：" + getTag() + " already destroyed");
                    return;
                }
                try {
                    doShow();
                } catch (Throwable e) {
                    Logger2.error(TAG, "#show：" + getTag() + " show error", e);
                    handleFailed("show_exception", String.valueOf(e.getMessage()), false);
                }
            }
        });
    }

    public void destroy() {
        isDestroy = true;
        try {
            doDestroy();
        } catch (Throwable e) {
            Logger2.error(TAG, "#destroy：" + getTag() + " destroy error", e);
        }
    }

    private String getTag() {
        return sdkSupplier == null ? "" : sdkSupplier.tag;
    }

    public Activity getActivity() {
        return softReferenceActivity == null ? null : softReferenceActivity.get();
    }

    public String getAppID() {
        return sdkSupplier == null ? "" : sdkSupplier.appId;
    }

    public String getPosID() {
        return sdkSupplier == null ? "" : sdkSupplier.adspotId;
    }

    public String getToken() {
        return sdkSupplier == null ? "" : sdkSupplier.channelToken;
    }

    /** Whether a channel SDK already started with the same app id may be reused as it is. */
    public boolean canOptInit() {
        return !isDestroy;
    }

    public void handleSucceed() {
        if (sdkSupplier != null) sdkSupplier.requestEnd();
        if (baseAdapterEvent != null) baseAdapterEvent.adapterDidSucceed(sdkSupplier);
    }

    /**
     * @param empty the channel answered, but without an ad
     */
    public void handleFailed(String code, String msg, boolean empty) {
        Logger2.warn(TAG, "#handleFailed：" + getTag() + " code=" + code + ", msg=" + msg + (empty ? " (empty)" : ""));
        handleFailed(new EmAdError(code, msg));
    }

    public void handleFailed(EmAdError error) {
        if (sdkSupplier != null) sdkSupplier.requestEnd();
        if (baseAdapterEvent != null) baseAdapterEvent.adapterDidFailed(error, sdkSupplier);
    }

    public void handleClick() {
        if (baseAdapterEvent != null) baseAdapterEvent.adapterDidClicked(sdkSupplier);
    }

    public void handleExposure() {
        if (baseAdapterEvent != null) baseAdapterEvent.adapterDidExposure(sdkSupplier);
    }

    public void handleClose(CloseType closeType) {
        if (baseAdapterEvent != null) baseAdapterEvent.adapterDidClose(sdkSupplier, closeType);
    }
}
