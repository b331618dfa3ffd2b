/*
 * Holds a p_w string and a k_close boolean, each with a plain getter and setter. k_close starts
 * false.
 */
package com.sybelio.monitor.bean;

public class SetWifiBean {

    private String p_w;

    private boolean k_close;

    public String getP_w() {
        return p_w;
    }

    public boolean isK_close() {
        return k_close;
    }

    public void setK_close(boolean k_close) {
        this.k_close = k_close;
    }

    public void setP_w(String p_w) {
        this.p_w = p_w;
    }
}
