// Stands in for alphatabs' AlphaTabView (com.yinglan.alphatabs): one bottom tab, an icon over a
// label (android:src, android:text), drawn faded when it is not the chosen tab.
package com.yinglan.alphatabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlphaTabView extends LinearLayout {
    private final ImageView icon;
    private final TextView label;

    public AlphaTabView(Context context) {
        this(context, null);
    }

    public AlphaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
            Drawable drawable = a.getDrawable(0);
            CharSequence text = a.getText(1);
            a.recycle();
            if (drawable != null) {
                icon.setImageDrawable(drawable);
            }
            if (text != null) {
                label.setText(text);
            }
        }
        setIconAlpha(0f);
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public CharSequence getText() {
        return label.getText();
    }

    /** 1 shows the tab as chosen, 0 as not chosen. */
    public void setIconAlpha(float alpha) {
        float shown = 0.4f + 0.6f * alpha;
        icon.setAlpha(shown);
        label.setAlpha(shown);
    }
}
