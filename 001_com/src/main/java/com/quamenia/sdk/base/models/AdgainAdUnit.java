package com.quamenia.sdk.base.models;

import android.view.MotionEvent;

import com.quamenia.sdk.core.ExtraValue;
import com.quamenia.sdk.core.RewardAdConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One AG ad as served: material kind, interaction, reward rules and click macros.
 */
public class AdgainAdUnit {
    /** Interaction type that downloads an app. */
    public static final int INTERACTION_DOWNLOAD = 1;

    private final String uuid = UUID.randomUUID().toString();
    public final Map<String, ExtraValue> extras = new HashMap<>();
    public RewardAdConfig adConfig = new RewardAdConfig();
    public Map<String, String> privacyMap;
    public String landingUrl;
    public boolean video;
    public boolean portrait = true;
    public boolean reward;
    public boolean delayClick;
    public int interactionType;
    /** Seconds the opened app must stay in front for the reward. */
    public int rewardOpenAppTime;
    /** Longest reward wait for a video, in seconds. */
    public int rewardVideoMax = 30;
    /** Mis-click rate, percent. */
    public int mcr;
    public int index;
    public boolean showToMediaCallBack;
    public boolean destroyed;
    private final MacroCommon macroCommon = new MacroCommon();

    public String getUuid() {
        return uuid;
    }

    public ExtraValue getExtra(String key) {
        return extras.get(key);
    }

    public boolean isVideoAd() {
        return video;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public boolean downloadInteractionType() {
        return interactionType == INTERACTION_DOWNLOAD;
    }

    /** Whether the unit grants a reward. */
    public boolean rewardType() {
        return reward;
    }

    public RewardAdConfig getAdConfig() {
        return adConfig;
    }

    public Map<String, String> getPrivacyMap() {
        return privacyMap;
    }

    public MacroCommon getMacroCommon() {
        return macroCommon;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Click macros: where the finger went down and up. */
    public static class MacroCommon {
        public float downX;
        public float downY;
        public float upX;
        public float upY;

        public void setTouchEvents(MotionEvent down, MotionEvent up) {
            downX = down.getX();
            downY = down.getY();
            upX = up.getX();
            upY = up.getY();
        }
    }
}
