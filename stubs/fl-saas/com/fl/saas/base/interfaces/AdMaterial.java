// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.interfaces;

import android.view.View;

public interface AdMaterial {
    View getAdMediaView();
}
