/*
 * Lists ad SDK channels, each with a numeric code, a short tag and a display label. It offers
 * lookups from a tag or a code to the constant, and from a code to a tag.
 */
package com.em.ads.model.enums;

public enum SdkChannelEnum {
    /**
     * Codes are not contiguous (6–8, 11 and 14 are unused), so lookups by code can miss.
     */
    BAIDU(1, "bd", "百度"),
    YLH(2, "ylh", "优量汇"),
    CSJ(3, "csj", "穿山甲"),
    KS(4, "ks", "快手"),
    PAG(5, "pag", "Pangle"),
    OBLATIX(9, "oblatix", "海视_萤石云"),
    QIMING(10, "qiming", "有容_启明"),
    FEISUO(12, "feisuo", "飞梭"),
    FL(13, "fl", "funlink"),
    ZAIXIN(15, "zaixin", "宅心"),
    MEISHU(16, "meishu", "美数");

    private final int value;
    private final String tag;
    private final String channel;

    SdkChannelEnum(int value, String tag, String channel) {
        this.value = value;
        this.tag = tag;
        this.channel = channel;
    }

    /**
     * The match is exact and case-sensitive. An unknown or null tag returns null, because
     * equals(null) is false.
     */
    public static SdkChannelEnum getEnumByTag(String tag) {
        for (SdkChannelEnum sce : SdkChannelEnum.values()) {
            if (sce.getTag().equals(tag)) {
                return sce;
            }
        }
        return null;
    }

    public static SdkChannelEnum getEnumByValue(int value) {
        for (SdkChannelEnum sce : SdkChannelEnum.values()) {
            if (sce.getValue() == value) {
                return sce;
            }
        }
        return null;
    }

    /**
     * Falls back to BAIDU for an unknown code, so getTagByValue(7) returns "bd" while
     * getEnumByValue(7) returns null.
     */
    public static String getTagByValue(int value) {
        SdkChannelEnum sce = getEnumByValue(value);
        return sce == null ? BAIDU.getTag() : sce.getTag();
    }

    public String getChannel() {
        return channel;
    }

	public String getTag() {
		return tag;
	}

	public int getValue() {
		return value;
	}
}
