// Stand-in for the Baidu mobads SDK: called members only; ads are stubs.adnet placeholders.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import stubs.adnet.AdNet;

public class BaiduNativeManager {
    private final Context context;
    private final String slotId;

    public interface ExpressAdListener {
        default void onNativeLoad(List<ExpressResponse> ads) { }
        default void onNativeFail(int code, String msg, ExpressResponse ad) { }
        default void onNoAd(int code, String msg, ExpressResponse ad) { }
        default void onVideoDownloadSuccess() { }
        default void onVideoDownloadFailed() { }
        default void onLpClosed() { }
    }

    public interface FeedAdListener {
        default void onNativeLoad(List<NativeResponse> ads) { }
        default void onNativeFail(int code, String msg, NativeResponse ad) { }
        default void onNoAd(int code, String msg, NativeResponse ad) { }
        default void onVideoDownloadSuccess() { }
        default void onVideoDownloadFailed() { }
        default void onLpClosed() { }
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.slotId = adPlaceId;
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        AdNet.event(StandInAd.NETWORK, "load", slotId);
        String error = AdNet.error(slotId);
        AdNet.post(() -> {
            if (error != null) listener.onNoAd(3040001, error, null);
            else listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, slotId)));
        });
    }

    public void loadPortraitVideoAd(RequestParameters parameters, FeedAdListener listener) {
        AdNet.event(StandInAd.NETWORK, "load", slotId);
        String error = AdNet.error(slotId);
        AdNet.post(() -> {
            if (error != null) listener.onNoAd(3040001, error, null);
            else listener.onNativeLoad(Collections.singletonList(new NativeResponse(context, slotId)));
        });
    }
}
