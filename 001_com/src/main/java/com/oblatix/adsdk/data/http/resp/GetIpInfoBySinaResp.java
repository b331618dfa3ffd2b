/*
 * Response body of the Sina IP lookup, one public field per reply key. start and end hold the
 * bounds of the matched IP range as strings.
 */
package com.oblatix.adsdk.data.http.resp;

public class GetIpInfoBySinaResp {
    /**
     * 国家
     */
    public String country;
    /**
     * 省
     */
    public String province;
    /**
     * 区
     */
    public String district;
    /**
     * 城市
     */
    public String city;
    /**
     * 运营商
     */
    public String isp;
    /**
     * 类型
     */
    public String type;
    /**
     * 描述
     */
    public String desc;
    /**
     * 起始ip
     */
    public String start;
    /**
     * 结束ip
     */
    public String end;
    public int ret;
}
