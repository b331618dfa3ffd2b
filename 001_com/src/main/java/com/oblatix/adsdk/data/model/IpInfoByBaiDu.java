/*
 * One Baidu IP lookup result, with the location as a single text field.
 */
package com.oblatix.adsdk.data.model;

public class IpInfoByBaiDu {
    /**
     * 几个空格+广西南宁市 + 空格 + 联通
     */

    public String location;
    public String origip;
    public String resourceid;
}
