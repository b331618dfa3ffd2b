package com.quamenia.adcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One ad the LY engine answered: its bid (cents), title and page.
 */
public class LoadedAd {
    /** Interaction types: open a page. */
    public static final int INTERACTION_BROWSER = 2;
    /** Union type of the SDK's own ads. */
    public static final int UNION_SELF = 1;

    public final int ecpm;
    public final String title;
    public final String clickUrl;
    public final long expireAt;

    public LoadedAd(int ecpm, String title, String clickUrl) {
        this.ecpm = ecpm;
        this.title = title;
        this.clickUrl = clickUrl;
        this.expireAt = System.currentTimeMillis() + 30 * 60 * 1000L;
    }

    public boolean isValid() {
        return System.currentTimeMillis() < expireAt;
    }

    public int getInteractionType() {
        return INTERACTION_BROWSER;
    }

    public int getUnionType() {
        return UNION_SELF;
    }

    public TextView createView(Context context) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    public void openPage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w("LY", "open " + clickUrl, e);
        }
    }
}
