package com.quamenia.adcode;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 广告素材的容器；clip 为真时子视图不画出边界
 */
public class AdFrameLayout extends FrameLayout {
    public AdFrameLayout(Context context, boolean clip) {
        super(context);
        setClipChildren(clip);
    }
}
