/*
 * Holds 15 private fields, ints plus three booleans, each with one direct getter and setter and no
 * checks, so unset values read as 0 or false. Thirteen of the names, such as k_close, min_V,
 * max_I, key_P and E_stats, also appear in SocketBean. Neither class extends the other, so values
 * move between them only by copying field by field. key_V and key_I exist only here.
 */
package com.sybelio.monitor.bean;

public class SwitchBean {

    private int code;
    private int version;
    private boolean k_close;
    private int rssi;
    private int key_V;
    private int min_V;
    private int std_type;
    private int max_I;
    private int key_P;
    private int E_stats;
    private boolean timer_conf;
    private int key_I;
    private boolean lan_pwd_enable;
    private int h_s;
    private int max_P;

    public int getCode() {
        return code;
    }

    public int getE_stats() {
        return E_stats;
    }

    public int getH_s() {
        return h_s;
    }

    public int getKey_I() {
        return key_I;
    }

    public int getKey_P() {
        return key_P;
    }

    public int getKey_V() {
        return key_V;
    }

    public int getMax_I() {
        return max_I;
    }

    public int getMax_P() {
        return max_P;
    }

    public int getMin_V() {
        return min_V;
    }

    public int getRssi() {
        return rssi;
    }

    public int getStd_type() {
        return std_type;
    }

    public int getVersion() {
        return version;
    }

    public boolean isK_close() {
        return k_close;
    }

    public boolean isLan_pwd_enable() {
        return lan_pwd_enable;
    }

    public boolean isTimer_conf() {
        return timer_conf;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * As in SocketBean, the parameter e_stats differs from the field E_stats only by case, so the
     * plain assignment writes the field.
     */
    public void setE_stats(int e_stats) {
        E_stats = e_stats;
    }

    public void setH_s(int h_s) {
        this.h_s = h_s;
    }

    public void setK_close(boolean k_close) {
        this.k_close = k_close;
    }

    public void setKey_I(int key_I) {
        this.key_I = key_I;
    }

    public void setKey_P(int key_P) {
        this.key_P = key_P;
    }

    public void setKey_V(int key_V) {
        this.key_V = key_V;
    }

    public void setLan_pwd_enable(boolean lan_pwd_enable) {
        this.lan_pwd_enable = lan_pwd_enable;
    }

    public void setMax_I(int max_I) {
        this.max_I = max_I;
    }

    public void setMax_P(int max_P) {
        this.max_P = max_P;
    }

    public void setMin_V(int min_V) {
        this.min_V = min_V;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setStd_type(int std_type) {
        this.std_type = std_type;
    }

    public void setTimer_conf(boolean timer_conf) {
        this.timer_conf = timer_conf;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order rather than the alphabetical accessor order, and
        // quotes nothing because there are no String fields. A fresh instance prints as
        // SwitchBean{code=0, version=0, k_close=false, ...
        return "SwitchBean{" +
                "code=" + code +
                ", version=" + version +
                ", k_close=" + k_close +
                ", rssi=" + rssi +
                ", key_V=" + key_V +
                ", min_V=" + min_V +
                ", std_type=" + std_type +
                ", max_I=" + max_I +
                ", key_P=" + key_P +
                ", E_stats=" + E_stats +
                ", timer_conf=" + timer_conf +
                ", key_I=" + key_I +
                ", lan_pwd_enable=" + lan_pwd_enable +
                ", h_s=" + h_s +
                ", max_P=" + max_P +
                '}';
    }
}
