/*
 * Loads and shows a banner ad through FissionSdk. doLoad initializes the SDK via FeisuoUtil, then
 * on success builds a slot for one express ad and hands it to the load manager with loadListener.
 * loadListener keeps the first returned ad in mFissionNative, reports its eCPM as a winning bid
 * and calls handleSucceed; errors and empty results go to handleFailed. doShow takes that ad's
 * express view, attaches expressListener, puts the view in the setting's container and passes it
 * to addADView. mFissionNative is the state shared by loading, showing, bidding and destroy, and
 * doDestroy clears it.
 */
package com.em.ads.supplier.feisuo;

import app.adapter.BannerAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.em.ads.core.banner.BannerSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

import java.lang.ref.SoftReference;
import java.util.List;

public class FeisuoBannerAdapter extends BannerAdapter2 {

    private static final String TAG = "FeisuoBannerAdapter";
    /**
     * Set only in onLoad; null before a load and after doDestroy, so every use checks for null
     * first.
     */
    private IFissionNative mFissionNative;
    /**
     * Read only by doShow, for the container; a null value makes doShow fail with
     * FEISUO_SHOW_EMPTY.
     */
    private BannerSetting setting;

    public FeisuoBannerAdapter(SoftReference<Activity> activity, BannerSetting bannerSetting) {
        super(activity, bannerSetting);
        this.setting = bannerSetting;
    }

    private String generateRequestId() {
        // Gives ids such as "feisuo_banner_<millis>_<hash>"; two calls on the same adapter within
        // one millisecond produce the same id.
        return "feisuo_banner_" + System.currentTimeMillis() + "_" + hashCode();
    }

    @Override
    protected void doLoad() {
        FeisuoUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                // The exception may be null, and "unknown" keeps the message non-null.
                String errMsg = e != null ? e.getMessage() : "unknown";
                handleFailed(FeisuoConst.FEISUO_INIT_FAIL, errMsg, false);
            }

            @Override
            public void successOnMain() {
                Logger2.d(TAG, "#doLoad：" + sdkSupplier);

                // setCount(1) asks for a single ad, and onLoad uses only index 0 of the result.
                FissionSlot fissionSlot = new FissionSlot.Builder()
                        .setContext(getActivity())
                        .setRequestId(generateRequestId())
                        .setSlotType(1)
                        .setSlotId(sdkSupplier.getAdspotId())
                        .setExpressType(1)
                        .setCount(1)
                        .build();
                // The result comes back asynchronously through loadListener's onLoad or onError.
                FissionSdk.getLoadManager().loadNative(fissionSlot, loadListener);
            }
        });

    }

    @Override
    public int getECPM() {
        // Returns 0 before a load and after doDestroy.
        return mFissionNative != null ? mFissionNative.getECpm() : 0;
    }

    @Override
    public void biddingSuccess(Integer ecpm, Integer secondPrice, SdkSupplier secondAdapter) {
        // A null ecpm skips the report, and so does a missing ad.
        if (mFissionNative != null && ecpm != null) {
            mFissionNative.onBidSuccess(String.valueOf(ecpm));
        }
    }

    @Override
    public void doDestroy() {
        if (mFissionNative != null) {
            mFissionNative.destroy();
            // Clearing the field makes getECPM return 0 and doShow fail afterwards instead of
            // touching the destroyed ad.
            mFissionNative = null;
        }
    }

    @Override
    public void biddingFail(Integer ecpm, BiddingLoseType loseReason, SdkSupplier winAdapter) {
        if (mFissionNative != null && ecpm != null) {
            // The ecpm argument is sent as the win price only when a winning adapter is given,
            // otherwise an empty string; the second argument is always empty.
            String winPrice = winAdapter != null ? String.valueOf(ecpm) : "";
            mFissionNative.onBidFail(winPrice, "");
        }
    }

    @Override
    protected void doShow() {
        // Reached when doShow runs before a successful load or after destroy.
        if (mFissionNative == null || setting == null) {
            Logger2.e(TAG, "#doShow：mFissionNative or setting is null");
            handleFailed(FeisuoConst.FEISUO_SHOW_EMPTY, "mFissionNative or setting is null", false);
            return;
        }

        // Exceptions from view creation or container changes are reported as FEISUO_SHOW_FAIL
        // rather than escaping.
        try {
            // 获取模板渲染View
            View expressView = mFissionNative.getExpressView(getActivity());
            if (expressView != null) {
                // 设置交互监听
                mFissionNative.setNativeExpressListener(expressListener);

                // 添加到容器并展示
                ViewGroup container = setting.getContainer();
                // With no container the view is not attached here, but addADView below still
                // receives it.
                if (container != null) {
                    // 清除之前的广告
                    container.removeAllViews();

                    // 设置容器尺寸
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

                    // 添加广告View
                    container.addView(expressView, params);
                }

                // Runs whether or not a container was found.
                addADView(expressView);

                Logger2.i(TAG, "#doShow：飞梭Banner广告展示成功");
            } else {
                Logger2.e(TAG, "#doShow：ExpressView is null");
                handleFailed(FeisuoConst.FEISUO_SHOW_FAIL, "ExpressView is null", false);
            }
        } catch (Exception e) {
            String errMsg = "Error in doShow: " + e.getMessage();
            Logger2.i(TAG, "#doShow：" + errMsg, e);
            handleFailed(FeisuoConst.FEISUO_SHOW_FAIL, errMsg, false);
        }
    }

    // 广告加载监听
    private final IFissionLoadManager.NativeLoadListener loadListener = new IFissionLoadManager.NativeLoadListener() {
        @Override
        public void onError(int code, String message) {
            // Produces text such as "code=5, msg=timeout" for both the log and the failure report.
            String errorMsg = "code=" + code + ", msg=" + message;
            Logger2.e(TAG, "#onError：" + errorMsg);
            handleFailed(FeisuoConst.FEISUO_LOAD_FAIL, errorMsg, false);
        }

        @Override
        public void onLoad(List<IFissionNative> list) {
            // Null-safe size, used only for the log line.
            int size = list != null ? list.size() : 0;
            Logger2.d(TAG, "#onLoad：list size=" + size);

            if (list == null || list.isEmpty()) {
                Logger2.e(TAG, "#onLoad：Banner ad list is empty");
                handleFailed(FeisuoConst.FEISUO_LOAD_FAIL, "Banner ad list is empty", false);
                return;
            }

            // Only the first ad is kept; with a count of 1 that is normally the whole list.
            mFissionNative = list.get(0);
            // If the first element is null, handleSucceed still runs and a later doShow fails with
            // FEISUO_SHOW_EMPTY.
            if (mFissionNative != null) {
                // 获取价格并进行竞价
                int ecpm = mFissionNative.getECpm();
                // The ad's own eCPM is reported as a winning bid at load time, separately from
                // biddingSuccess.
                mFissionNative.onBidSuccess(String.valueOf(ecpm));
            }

            handleSucceed();
        }
    };

    // 广告交互监听
    private final IFissionNative.NativeExpressInteractionListener expressListener = new IFissionNative.NativeExpressInteractionListener() {
        @Override
        public void onClick(View view) {
            Logger2.i(TAG, "#onClick");
            // onClick and onCreativeClick both map to handleClick, so either kind of click counts
            // as a click.
            handleClick();
        }

        @Override
        public void onClose() {
            Logger2.i(TAG, "#onClose");
            // 关闭广告
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onCreativeClick(View view) {
            Logger2.i(TAG, "#onCreativeClick");
            handleClick();
        }

        @Override
        public void onShow() {
            Logger2.d(TAG, "#onShow");
            // Exposure is reported from the SDK's onShow callback, not from doShow.
            handleExposure();
        }

        @Override
        public void onShowFailed(int code, String msg) {
            String errorMsg = "code=" + code + ", msg=" + msg;
            Logger2.e(TAG, "#onShowFailed：" + errorMsg);
            // A render failure after doShow uses the same code as a doShow failure,
            // FEISUO_SHOW_FAIL.
            handleFailed(FeisuoConst.FEISUO_SHOW_FAIL, errorMsg, false);
        }
    };
}
