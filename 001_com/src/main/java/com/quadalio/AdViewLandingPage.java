/*
 * Full-screen activity that hosts an ad landing page built by AdViewLandPageModel. If building the
 * model throws, the activity closes at once, and the back key closes it with RESULT_OK.
 */
package com.quadalio;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.quadalio.utils.AdViewLandPageModel;

/**
 * The Class AdViewLandingPage.
 */
public class AdViewLandingPage extends Activity {
    /**
     * The landing page model.
     */
    private AdViewLandPageModel landPageModel;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = this.getWindow().getDecorView();
        // Hides the navigation and status bars; the immersive flag keeps them hidden until the
        // user swipes from an edge.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);

        // Any failure while building the page model closes the activity instead of leaving an
        // empty screen.
        try {
            landPageModel =new AdViewLandPageModel(this);
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always reports RESULT_OK to the caller before finishing, and the key event is
            // still passed to the superclass.
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
