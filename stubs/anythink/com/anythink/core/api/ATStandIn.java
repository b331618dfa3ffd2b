// Stand-in for the AnyThink (TopOn) ad SDK: called members only; an ad loads as a placeholder labelled AnyThink and fails on an empty placement id.
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * What the stand-in ads share: the main-thread handler their callbacks come from, the eCPM each
 * filled ad bids (system property anythink.ecpm, yuan, default 1.0) and the placeholder view.
 */
public final class ATStandIn {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ATStandIn() {
    }

    public static double ecpm() {
        return Double.parseDouble(System.getProperty("anythink.ecpm", "1.0"));
    }

    /** The error of an empty placement id, or null when the slot can fill. */
    public static AdError check(String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            return new AdError("4001", "placement id is empty");
        }
        return null;
    }

    public static TextView placeholder(Context context, String format) {
        TextView view = new TextView(context);
        view.setText("AnyThink " + format);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }
}
