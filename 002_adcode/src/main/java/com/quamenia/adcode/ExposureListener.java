/*
 * Callbacks for exposure tracking: one when checking starts, and one with the exposed target and
 * its list of views.
 */
package com.quamenia.adcode;

import android.view.View;

import java.util.List;

public interface ExposureListener {
    void onStart();

    void onExposed(ExposureTarget target, List<View> list);
}
