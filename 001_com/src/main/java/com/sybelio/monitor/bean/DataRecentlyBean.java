package com.sybelio.monitor.bean;

/** A "last N days" choice of the diary filter, N being type. */
public class DataRecentlyBean {
    public int type;
    public boolean isSel;

    public DataRecentlyBean(int type) {
        this.type = type;
    }
}
