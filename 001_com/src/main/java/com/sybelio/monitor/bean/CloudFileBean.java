package com.sybelio.monitor.bean;

/**
 * A recording or picture kept in cloud storage: when it starts (drawTime, ms), how long it runs
 * (timeLength, s), where to fetch it, what alarm made it and when it was stored (createDate, ms).
 */
public class CloudFileBean {
    private long drawTime;
    private int timeLength;
    private String realUrl;
    private String realOssPath;
    private int alarmType;
    private long createDate;
    private boolean img;
    private int index;

    public long getDrawTime() {
        return drawTime;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public String getRealOssPath() {
        return realOssPath;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public long getCreateDate() {
        return createDate;
    }

    public boolean isImg() {
        return img;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "CloudFileBean{drawTime=" + drawTime + ", timeLength=" + timeLength + ", alarmType=" + alarmType + '}';
    }
}
