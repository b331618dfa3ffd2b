/*
 * Groups an alarm type, a long start time and an int duration as public fields.
 */
package com.sybelio.monitor.bean;

public class QuerySdCardBean {

    public int alarmType;
    public long startTime;
    public int duration;

}
