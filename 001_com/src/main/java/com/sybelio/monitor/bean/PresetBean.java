/*
 * Pairs a numeric index with an alias for one preset point. Both come from the constructor and can
 * be changed later through setters. toString prints both.
 */
package com.sybelio.monitor.bean;

/**
 * 预制点的数据
 */

public class PresetBean {
    private int index;
    private String alias;

    public PresetBean(int index, String alias) {
        this.index = index;
        this.alias = alias;
    }

    @Override
    public String toString() {
        return "PresetBean{" +
                "index=" + index +
                ", alias='" + alias + '\'' +
                '}';
    }

    public String getAlias() {
        return alias;
    }

    public int getIndex() {
        return index;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
