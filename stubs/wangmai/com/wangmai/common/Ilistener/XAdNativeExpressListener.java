// Stand-in for the Wangmai ad SDK: called members only; ads are stubs.adnet placeholders.
package com.wangmai.common.Ilistener;

import android.view.View;

public interface XAdNativeExpressListener {
    void onAdRequest();

    void onNoAd(String msg);

    void onClick();

    void onExposure();

    void onAdClose();

    void onRenderSuccess(View view, int width, int height);

    void onADIsVideo(boolean isVideo);
}
