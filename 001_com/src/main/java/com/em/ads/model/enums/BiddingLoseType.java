package com.em.ads.model.enums;

/**
 * There are no explicit codes, so reordering changes ordinal() for anything relying on it.
 */
public enum BiddingLoseType {
    LOW_PRICE,//竞价失败
    NO_AD,//无广告返回
    NOT_COMPETITION,//没有竞争
    MEDIA_SIDE_PRICE_FILTER,//广告返回，SSP合规过滤
    CACHE_INVALID,//广告返回，缓存无效
    EXPOSURE_PRIORITY_REDUCED,//流量方曝光优选
    TIME_OUT,//超时
    NO_PRICE,//无价
    OTHER,//其他

}
