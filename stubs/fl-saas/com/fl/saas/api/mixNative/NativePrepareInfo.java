// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.api.mixNative;

import android.app.Activity;
import android.view.View;

import java.util.List;

public class NativePrepareInfo {
    private Activity activity;

    public void setActivity(Activity activity) { this.activity = activity; }
    public Activity getActivity() { return activity; }
    public void setClickViewList(List<View> views) { }
}
