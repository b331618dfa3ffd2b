package com.oblatix.adsdk.data.model;

/**
 * Carrier and place of an IP address from the second lookup service.
 */
public class IpInfoByTaoBao {
    public String isp;
    public String region;
    public String city;
}
