package com.quamenia.ad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The view of one own (ZX) ad: its text, or its click url when it has none.
 */
final class AdMaterialView {
    private AdMaterialView() {
    }

    static TextView create(Context context, AdMaterial2 material) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.BLACK);
        view.setText(text(material));
        return view;
    }

    static String text(AdMaterial2 material) {
        if (material != null && material.video != null && material.video.tags != null
                && !material.video.tags.isEmpty()) {
            return "宅心广告 " + material.video.tags.get(0);
        }
        if (material != null && !TextUtils.isEmpty(material.title)) {
            return "宅心广告 " + material.title;
        }
        return "宅心广告";
    }
}
