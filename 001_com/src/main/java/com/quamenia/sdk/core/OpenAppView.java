package com.quamenia.sdk.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamenia.sdk.base.models.AdgainAdUnit;

/**
 * Overlay asking the user to open the app for the rest of the reward time.
 */
public class OpenAppView extends RelativeLayout {
    private final TextView text;

    public OpenAppView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#99000000"));
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(text, params);
    }

    public void bind(AdgainAdUnit unit, View.OnClickListener listener) {
        text.setText("打开应用并停留 " + unit.rewardOpenAppTime + " 秒，即可获得奖励");
        setOnClickListener(listener);
    }
}
