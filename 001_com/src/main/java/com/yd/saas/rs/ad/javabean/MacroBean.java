/*
 * Serializable holder of two strings, m and v; both start empty, but the setters store whatever
 * they are given, including null.
 */
package com.yd.saas.rs.ad.javabean;

import java.io.Serializable;

public class MacroBean implements Serializable {
    private String m = "";
    private String v = "";
    public String getM() {
        return m;
    }
    public String getV() {
        return v;
    }
    public void setM(String m) {
        this.m = m;
    }
    public void setV(String v) {
        this.v = v;
    }
}
