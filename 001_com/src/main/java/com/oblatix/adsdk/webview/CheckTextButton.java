package com.oblatix.adsdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A text or icon button of the title bar that toggles checked on each click.
 */
public class CheckTextButton extends CheckBox {

    public CheckTextButton(Context context) {
        this(context, null);
    }

    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
    }
}
