package com.quamenia.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The view of an AG ad: its title on a plain background.
 */
final class AdViews {
    private AdViews() {
    }

    static TextView create(Context context, AdLoadTask.Ad ad) {
        TextView view = new TextView(context);
        view.setText(ad.title);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }
}
