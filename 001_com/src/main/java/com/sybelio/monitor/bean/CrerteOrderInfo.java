package com.sybelio.monitor.bean;

/** A data plan order the card provider created: its id and the data it holds. */
public class CrerteOrderInfo {
    private String id;
    private long total_data;

    public String getId() {
        return id;
    }

    public long getTotal_data() {
        return total_data;
    }
}
