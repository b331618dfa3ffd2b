package com.quamenia.sdk.base.view.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of reward layouts (posters and app icons).
 */
public class GifImageView2 extends ImageView {
    public GifImageView2(Context context) {
        super(context);
    }

    public GifImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
