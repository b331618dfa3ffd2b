package com.sybelio.monitor.bean;

/**
 * A "last N days" choice of the time diary filter.
 */
public class DataRecentlyBean {
    /** The number of days. */
    public int type;
    public boolean isSel;

    public DataRecentlyBean(int type) {
        this.type = type;
    }
}
