// Stand-in for the JD (JADYun) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.jd.ad.sdk.dl.model;

public class JADSlot {
    String slotId;
    int width;
    int height;
    float tolerateTime;
    int skipTime;
    int clickAreaType;
    int adType;
    boolean closeButtonHidden;
    boolean skipButtonHidden;

    public String getSlotID() { return slotId; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public static class Builder {
        private final JADSlot slot = new JADSlot();

        public Builder setSlotID(String slotId) { slot.slotId = slotId; return this; }

        public Builder setSize(int width, int height) { slot.width = width; slot.height = height; return this; }

        public Builder setSize(float width, float height) { return setSize((int) width, (int) height); }

        public Builder setTolerateTime(float seconds) { slot.tolerateTime = seconds; return this; }

        public Builder setTolerateTime(long seconds) { return setTolerateTime((float) seconds); }

        public Builder setSkipTime(int seconds) { slot.skipTime = seconds; return this; }

        public Builder setSplashClickAreaType(int type) { slot.clickAreaType = type; return this; }

        public Builder setAdType(int type) { slot.adType = type; return this; }

        public Builder setImageSize(int width, int height) { return setSize(width, height); }

        public Builder setCloseButtonHidden(boolean hidden) { slot.closeButtonHidden = hidden; return this; }

        public Builder setSkipButtonHidden(boolean hidden) { slot.skipButtonHidden = hidden; return this; }

        public JADSlot build() { return slot; }
    }
}
