package com.sybelio.monitor.bean;

import java.util.List;

/**
 * A page of the server's alarm list.
 */
public class AlarmMsgNetBean {
    private List<Alarm2Bean> records;
    private int total;
    private int size;
    private int current;
    private int pages;

    public List<Alarm2Bean> getRecords() {
        return records;
    }

    public int getSize() {
        return size;
    }

    public int getPages() {
        return pages;
    }
}
