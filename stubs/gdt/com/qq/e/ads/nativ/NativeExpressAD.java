// Stand-in for the GDT (Tencent ylh) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.StandInAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import stubs.adnet.AdNet;

public class NativeExpressAD extends StandInAd {
    final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        default void onNoAD(AdError error) { }
        default void onADLoaded(List<NativeExpressADView> ads) { }
        default void onRenderFail(NativeExpressADView view) { }
        default void onRenderSuccess(NativeExpressADView view) { }
        default void onADExposure(NativeExpressADView view) { }
        default void onADClicked(NativeExpressADView view) { }
        default void onADClosed(NativeExpressADView view) { }
        default void onADLeftApplication(NativeExpressADView view) { }
    }

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) { }
    public void setMaxVideoDuration(int s) { }
    public void setMinVideoDuration(int s) { }

    public void loadAD(int count) {
        String error = startLoad();
        AdNet.post(() -> {
            if (error != null) {
                listener.onNoAD(new AdError(4001, error));
                return;
            }
            loaded = true;
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) views.add(new NativeExpressADView(context, slotId, this));
            listener.onADLoaded(views);
        });
    }

    public void render() { }
}
