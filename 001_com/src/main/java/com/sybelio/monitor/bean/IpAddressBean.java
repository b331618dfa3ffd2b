package com.sybelio.monitor.bean;

/**
 * The phone's public address as an address lookup answers it.
 */
public class IpAddressBean {
    private String cip;

    public String getCip() {
        return cip;
    }
}
