/*
 * Holds the options for one ad load: a slot id, size, mute and shake-button flags, a load timeout,
 * a user id and extra info. The nested Builder collects values through chained setters, and
 * build() copies them into a new instance whose fields stay public and can still be changed
 * afterwards.
 */
package com.quamenia.st.sdk;

/**
 * 广告加载参数。通过 {@link Builder} 构建。
 */
public class AdLoadParams {

    public String sposId;
    public int width;
    public int height;
    /**
     * Mute and shake button default to true both here and in the Builder, so an object made by
     * build() without setMute or setShakeButton keeps both on.
     */
    public boolean isMute = true;
    public boolean isShakeButton = true;
    public int loadTimeOut;
    public String userId;
    public String extraInfo;

    public static class Builder {
        public String sposId;
        public int width;
        public int height;
        public boolean mute = true;
        public boolean shakeButton = true;
        public int loadTimeOut;
        public String userId;
        public String extraInfo;

        public Builder setSposId(String sposId) { this.sposId = sposId; return this; }
        public Builder setWidth(int width) { this.width = width; return this; }
        public Builder setHeight(int height) { this.height = height; return this; }
        public Builder setMute(boolean mute) { this.mute = mute; return this; }
        public Builder setShakeButton(boolean shakeButton) { this.shakeButton = shakeButton; return this; }
        public Builder setLoadTimeOut(int loadTimeOut) { this.loadTimeOut = loadTimeOut; return this; }
        public Builder setUserId(String userId) { this.userId = userId; return this; }
        public Builder setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; return this; }

        /**
         * Unset numeric fields come out as 0 and unset strings as null; no value is checked.
         */
        public AdLoadParams build() {
            AdLoadParams p = new AdLoadParams();
            p.sposId = this.sposId;
            p.width = this.width;
            p.height = this.height;
            p.isMute = this.mute;
            p.isShakeButton = this.shakeButton;
            p.loadTimeOut = this.loadTimeOut;
            p.userId = this.userId;
            p.extraInfo = this.extraInfo;
            return p;
        }
    }
}
