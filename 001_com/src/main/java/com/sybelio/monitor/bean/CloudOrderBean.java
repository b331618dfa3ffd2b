package com.sybelio.monitor.bean;

/**
 * A camera's cloud-storage order: when it ends (ms).
 */
public class CloudOrderBean {
    private long endTime;

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "CloudOrderBean{endTime=" + endTime + '}';
    }
}
