/*
 * Start and end times, stored as longs, for a record query.
 */
package com.sybelio.monitor.newP2PUtil.bean;

public class QuerySdVideoRecordBean {
    public long startTime;
    public long endTime;
}
