// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.loader;

/** What every haorui loader tells its listener. */
public interface IAdLoadListener<T> {
    void onAdLoaded(T ad);

    void onAdReady(T ad);

    void onAdError();

    void onAdExposure();

    void onAdClosed();

    void onAdPlatformError(AdPlatformError error);

    void onAdRenderFail(String message, int code);
}
