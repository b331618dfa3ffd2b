/*
 * Enumerates ad session kinds, each with a numeric code and a display name.
 */
package com.em.ads.model.enums;

/**
 * 广告请求会话类型
 */
public enum AdType {
    /**
     * Codes do not follow declaration order, so ordinal() differs from getValue(): SPLASH has
     * ordinal 0 but value 3.
     */
    SPLASH(3, "Splash"),
    BANNER(2, "Banner"),
    INTR(4, "Interstitial"),
    NATIV(1, "NativeExpress"),
    REWARD(5, "RewardVideo"),
    DRAW(7, "Draw"),
    FULL(6, "FullScreenVideo");

    private final int value;
    public final String name;

    AdType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    @Override
    public String toString() {
        return "AdType{" +
                "value=" + value +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Returns the display string, such as "Splash", not the constant name "SPLASH" that name()
     * gives.
     */
    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
