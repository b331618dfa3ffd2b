package com.quamenia.adcode;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 承载广告的容器：点击交给它的监听者
 */
public class AdHostView extends FrameLayout {
    public AdHostView(Context context) {
        super(context);
    }

    public void dispatchClick() {
        performClick();
    }

    public static class InnerClickHandler implements ClickHandler {
        public final AdHostView host;

        public InnerClickHandler(AdHostView host) {
            this.host = host;
        }
    }
}
