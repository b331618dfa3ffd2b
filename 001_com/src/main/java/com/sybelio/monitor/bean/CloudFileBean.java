package com.sybelio.monitor.bean;

/**
 * One cloud recording of a camera as the server lists it: when it starts on the ruler (ms), how
 * long it runs (s), where it plays from, the alarm that made it, and when it was stored (ms).
 */
public class CloudFileBean {
    private long drawTime;
    private int timeLength;
    private String realUrl;
    private int alarmType;
    private long createDate;

    public long getDrawTime() {
        return drawTime;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public long getCreateDate() {
        return createDate;
    }
}
