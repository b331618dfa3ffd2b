// Stand-in for the QiMing ADX (ja) SDK internals the repo's com/ja fragments use: called members only.
package com.ja.adx.qiming.internal;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second click within half a second. */
public abstract class SingleClickListener implements View.OnClickListener {
    private long last;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - last < 500) return;
        last = now;
        onSingleClick(v);
    }
}
