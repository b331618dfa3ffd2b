/*
 * Holds a start time, an end time and an Index. equals and hashCode are arranged so that hashed
 * collections treat two beans that share a start time or an end time as the same entry.
 */
package com.sybelio.monitor.bean;

public class cloudLeakRepairingBean {

    private Long startLeakTime;
    private Long endLeakTime;
    private int Index;

    public cloudLeakRepairingBean(int index, Long startLeakTime, Long endLeakTime) {
        this.startLeakTime = startLeakTime;
        this.endLeakTime = endLeakTime;
        // The parameter is lower-case index, so the bare Index on the left is the field.
        Index = index;
    }


    // Constant so that equals(), which matches on either start or end time, decides alone
    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof cloudLeakRepairingBean) {
            cloudLeakRepairingBean other = (cloudLeakRepairingBean) obj;
            // Returns true when the start times match or, failing that, the end times match; Index
            // plays no part. For example, (0, 100, 200) equals both (5, 100, 300) and (1, 150,
            // 200). The other bean's start time, and also its end time when the starts differ,
            // must be non-null, or this line throws NullPointerException.
            if (other.getStartLeakTime().equals(this.startLeakTime) || other.getEndLeakTime().equals(this.endLeakTime)) {
                return true;
            }

        }
        return false;
    }

    public Long getEndLeakTime() {
        return endLeakTime;
    }

    public int getIndex() {
        return Index;
    }

    public Long getStartLeakTime() {
        return startLeakTime;
    }

    public void setEndLeakTime(Long endLeakTime) {
        this.endLeakTime = endLeakTime;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public void setStartLeakTime(Long startLeakTime) {
        this.startLeakTime = startLeakTime;
    }
}
