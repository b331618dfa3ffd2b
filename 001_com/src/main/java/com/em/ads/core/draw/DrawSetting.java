package com.em.ads.core.draw;

import android.view.ViewGroup;

import com.em.ads.itf.BaseAdapterEvent;

/**
 * What a draw (vertical video feed) ad object tells its channel adapters.
 */
public interface DrawSetting extends BaseAdapterEvent {
    ViewGroup getContainer();

    float getCsjExpressWidth();

    float getCsjExpressHeight();

    boolean isAutoPlayMuted();

    boolean isDetailPageMuted();
}
