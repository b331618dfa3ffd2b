/*
 * Holds SSID, PWD and TYPE as plain values. TYPE is 2 unless the three-argument constructor or
 * setTYPE changes it.
 */
package com.sybelio.monitor.bean;

public class WifiParamsBean {
    private String PWD;
    private String SSID;
    private int TYPE = 2;

    /**
     * Leaves TYPE at its initial value of 2.
     */
    public WifiParamsBean(String SSID, String PWD) {
        this.SSID = SSID;
        this.PWD = PWD;
    }

    /**
     * Replaces the default TYPE of 2 with the value given.
     */
    public WifiParamsBean(String SSID, String PWD, int TYPE) {
        this.SSID = SSID;
        this.PWD = PWD;
        this.TYPE = TYPE;
    }

    public String getPWD() {
        return PWD;
    }

    public String getSSID() {
        return SSID;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setPWD(String PWD) {
        this.PWD = PWD;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }
}
