package com.em.ads.core.full;

import com.em.ads.itf.BaseAdapterEvent;
import com.em.ads.model.bean.SdkSupplier;

/**
 * What a full-screen video ad object hears from, and tells, its channel adapters.
 */
public interface FullScreenVideoSetting extends BaseAdapterEvent {
    void adapterVideoCached(SdkSupplier supplier);

    void adapterVideoComplete(SdkSupplier supplier);

    void adapterVideoSkipped(SdkSupplier supplier);

    boolean isAutoPlayMuted();

    boolean isDetailPageMuted();
}
