package com.quamenia.ad;

import android.app.Activity;

/**
 * Base of the SDK's own screens.
 */
public class BaseActivity2 extends Activity {
}
