/*
 * Base class for ad request rules. It keeps the ad spot and the chosen supplier, and declares the
 * request entry point, the adapter callbacks and the price queries that subclasses implement. It
 * also gives subclasses a way to flush the spot's report.
 */
package com.em.ads.core.rule;

import app.report.RequestReport;

import com.em.ads.core.BaseAdspot;
import com.em.ads.model.bean.SdkSupplier;

/**
 * 广告规则接口
 */
public abstract class RequestRule {

    private static final String TAG = "RequestRule";
    protected BaseAdspot baseAdspot;
    /**
     * Null until a subclass picks a supplier; BiddingWaterfallRule sets it to the waterfall
     * winner.
     */
    protected SdkSupplier currentSdkSupplier;

    public RequestRule(BaseAdspot baseAdspot) {
        this.baseAdspot = baseAdspot;
    }


    /**
     * 尝试上报广告请求报告
     */
    protected boolean tryReport() {
        // Returns false when no report exists for the spot's ad type, otherwise whatever flush
        // returns.
        RequestReport report = RequestReport.findByType(baseAdspot.getAdType());
        if (report != null) {
            return report.flush();
        }
        return false;
    }

    /**
     * 销毁
     */
    public void destroy() {

    }

    /**
     * 发起请求
     */
    public abstract void doRequest();


    public abstract int getPrice();

    public abstract void adapterDidSucceed(SdkSupplier supplier);

    public abstract void adapterDidFailed(SdkSupplier supplier);

    public abstract int getSecondPrice();

    public abstract int getSecondChannel();

    public SdkSupplier getCurrentSdkSupplier() {
        return currentSdkSupplier;
    }

    /**
     * 获取当前渠道tag
     */
    public String getCurrentSdkSupplierTag() {
        // Empty string while no supplier is set.
        return currentSdkSupplier == null
                ? ""
                :  currentSdkSupplier.tag;
    }

}
