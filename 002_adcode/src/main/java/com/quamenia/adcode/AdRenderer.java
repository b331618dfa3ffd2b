package com.quamenia.adcode;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 把一条广告渲染进容器，渲染好的视图交给回调（失败时为 null）
 */
public abstract class AdRenderer {
    public final AdInfo adInfo;
    public RenderCallback callback;

    public AdRenderer(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public abstract void render(ViewGroup container);

    public void deliverViews(List<View> views) {
        if (callback != null) {
            callback.onRendered(views);
        }
    }

    public interface RenderCallback {
        void onRendered(List<View> views);
    }
}
