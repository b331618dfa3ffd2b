/*
 * Pairs an ssid with a password.
 */
package com.sybelio.monitor.bean;

public class WifiUtilBean {
    public String ssid;
    public String password;

    /**
     * Overwrites password with a fixed value and leaves ssid as it was.
     */
    public void setApPwd() {
        password = "12345678";
    }
}
