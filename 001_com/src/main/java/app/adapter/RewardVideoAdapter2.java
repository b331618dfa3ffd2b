/*
 * Base for reward video adapters; it exposes the reward setting as a public field and uses
 * handleCached to forward a subclass's video-cached event to that setting.
 */
package app.adapter;

import android.app.Activity;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.reward.RewardVideoSetting;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;

public abstract class RewardVideoAdapter2 extends BaseSupplierAdapter {
    private static final String TAG = "RewardCustomAdapter";

    public RewardVideoSetting rewardSetting;

    public RewardVideoAdapter2(SoftReference<Activity> softReference, RewardVideoSetting rewardSetting) {
        super(softReference, rewardSetting);
        this.rewardSetting = rewardSetting;
    }

    /**
     * Sends the inherited sdkSupplier to the setting; a null setting is skipped, and errors are
     * logged under TAG instead of propagating to the caller.
     */
    public void handleCached() {
        try {
            if (rewardSetting != null) {
                rewardSetting.adapterVideoCached(sdkSupplier);
            }
        } catch (Throwable throwable) {
            Logger2.error(TAG, "#handleCached：error", throwable);
        }
    }

}
