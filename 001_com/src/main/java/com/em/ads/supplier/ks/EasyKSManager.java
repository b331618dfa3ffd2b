package com.em.ads.supplier.ks;

import com.kwad.sdk.api.KsVideoPlayConfig;

/**
 * The play settings the KS adapters show their videos with: reward video and interstitial play
 * with sound, the full-screen video muted.
 */
public class EasyKSManager {
    private static final EasyKSManager INSTANCE = new EasyKSManager();

    public final KsVideoPlayConfig rewardVideoConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
    public final KsVideoPlayConfig interstitialVideoConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
    public final KsVideoPlayConfig fullScreenVideoConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();

    public static EasyKSManager getInstance() {
        return INSTANCE;
    }
}
