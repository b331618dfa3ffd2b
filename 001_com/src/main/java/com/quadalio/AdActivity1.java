/*
 * Invisible trampoline activity that opens an ad deeplink after a short delay and then closes
 * itself. onCreate reads the deeplink, fallback ad URL and request code from the intent. It
 * schedules work on a main-thread handler, and onDestroy clears that handler so no delayed step
 * runs after the activity is gone.
 */
package com.quadalio;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quadalio.utils.SystemInfo;

/**
 * The Class AdActivity1.
 */
public class AdActivity1 extends Activity {
    /**
     * The ad url.
     */
    public String adUrl;

    public String deeplink;


    /**
     * Bound to the main looper so the delayed deeplink and finish steps run on the UI thread;
     * onDestroy cancels whatever is still queued.
     */
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        deeplink = getIntent().getStringExtra("deeplink");
        adUrl = getIntent().getStringExtra("adview_url");
        // Falls back to 10000 when the caller passes no request code.
        final int requestCode = getIntent().getIntExtra("requestCode", 10000);
        // Null and empty deeplinks both take the plain finish path.
        if (deeplink != null && !deeplink.isEmpty()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemInfo.openDeepLink(AdActivity1.this, deeplink, adUrl, requestCode);
                    // Finishing 100 ms after the deeplink call, about 300 ms after creation in
                    // all, lets the launch go out before this activity closes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish(); 
                        }
                    }, 100);

                }
            }, 200);

        } else {
            // Without a deeplink the activity only waits 200 ms and closes, doing nothing else.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
