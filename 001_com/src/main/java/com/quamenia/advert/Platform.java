/*
 * Enumerates the supported ad platforms, each with a display label used in FullScreenAd's log
 * text; fromName maps an identifier to a constant, with UNKNOWN as the fallback.
 */
package com.quamenia.advert;

import java.util.Locale;

public enum Platform {
    UNKNOWN("未知"),
    ZX("宅心"),
    TK("塔酷"),
    AG("数字悦动"),
    LY("掌上乐游"),
    KY("快友"),
    ST("上推");

    Platform(String name) {
        this.name = name;
    }

    /**
     * Matching ignores case, independent of the default locale. Unrecognized names give UNKNOWN, and a null
     * name throws NullPointerException.
     */
    public static Platform fromName(String name) {
        switch (name.toUpperCase(Locale.ROOT)) {
            case "QUAMENIA":
                return ZX;
            case "ADGAIN":
                return AG;
            case "TAKU":
                return TK;
            case "LEYOU":
                return LY;
            case "KUAIYOU":
                return KY;
            case "SHANGTUI":
                return ST;
            default:
                return UNKNOWN;
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Label returned by getName; fromName never reads it and matches identifiers instead.
     */
    private final String name;
}
