/*
 * Holds an account, a capability code, a type and a uid as Strings, each with plain accessors.
 */
package com.sybelio.monitor.bean;

public class MulticastBean {
    private String account;
    /**
     * Capability is stored as a String, so compare it with "1", not the number 1.
     */
    private String capability;  // 0 当前设备不支持   1支持  2为未知设备
    private String type;
    private String uid;

    public String getAccount() {
        return account;
    }

    public String getCapability() {
        return capability;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
