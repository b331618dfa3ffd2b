// Stand-in for the Vlion ad SDK (package com.quamenia.rs, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.quamenia.rs.core.feed;

import android.view.View;
import com.quamenia.rs.core.config.VlionAdError;

public interface VlionFeedListener {
    void onAdLoadSuccess(double ecpm);

    void onAdLoadFailure(VlionAdError error);

    void onAdRenderSuccess(View feedView);

    void onAdRenderFailure(VlionAdError error);

    void onAdExposure();

    void onAdShowFailure(VlionAdError error);

    void onAdClick();

    void onAdClose();
}
