// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media.nativeAd;

import android.view.ViewGroup;

/** The parts of a native ad the network fills in: container, video, binding, listeners. */
public abstract class AdbidNativeMaterial {
    protected AdbidNativeDislikeListener dislikeListener;
    protected AdbidAppDownLoadListener downLoadListener;
    protected AdbidNativeEventListener eventListener;
    protected AdbidVideoControl videoControl;
    protected ViewGroup adContainerView;
    protected AdbidNativeBinding nativeBinding;

    public abstract void setDownLoadListener(AdbidAppDownLoadListener downLoadListener);

    public abstract void setEventListener(AdbidNativeEventListener eventListener);
}
