// Stand-in for the zm fission (feisuo) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.zm.fissionsdk.api.interfaces;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

public interface IFissionRewardVideo extends IFission {
    interface RewardVideoInteractionListener {
        default void onShow() { }
        default void onClick(View view) { }
        default void onClose() { }
        default void onVideoComplete() { }
        default void onVideoError() { }
        default void onRewardVerify(boolean verify, int amount, Bundle extra) { }
        default void onShowFailed(int code, String msg) { }
    }

    boolean isReady();

    void addExtraInfo(Map<String, Object> info);

    void setRewardInteractionListener(RewardVideoInteractionListener l);

    void showReward(Activity activity);
}
