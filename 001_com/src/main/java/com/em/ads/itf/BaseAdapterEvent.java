/*
 * Callbacks an adapter makes for success, exposure, click, close with a CloseType, and failure,
 * each naming the SdkSupplier involved; getSupplierInf returns the adapter's own supplier.
 */
package com.em.ads.itf;

import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.enums.CloseType;

/**
 * 广告事件回调基类
 */
public interface BaseAdapterEvent {

    void adapterDidSucceed(SdkSupplier supplier);

    void adapterDidExposure(SdkSupplier supplier);

    void adapterDidClicked(SdkSupplier supplier);

    void adapterDidClose(SdkSupplier supplier, CloseType type);

    void adapterDidFailed(EmAdError adError, SdkSupplier supplier);

    SdkSupplier getSupplierInf();

}
