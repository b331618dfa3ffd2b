package com.sybelio.monitor.ui.views.ruler.bean;

/**
 * One span of time on the ruler or in a plan. startTime and endTime are epoch millis (or millis
 * from midnight for plans); currentDayStartTimeMillis is the start of the day the span is drawn in.
 */
public class TimeSlot {
    public long currentDayStartTimeMillis;
    public long startTime;
    public long endTime;
    public int alarmType;

    public TimeSlot(long startTime, long endTime) {
        this(0, startTime, endTime);
    }

    public TimeSlot(long currentDayStartTimeMillis, long startTime, long endTime) {
        this(currentDayStartTimeMillis, startTime, endTime, 0);
    }

    public TimeSlot(long currentDayStartTimeMillis, long startTime, long endTime, int alarmType) {
        this.currentDayStartTimeMillis = currentDayStartTimeMillis;
        this.startTime = startTime;
        this.endTime = endTime;
        this.alarmType = alarmType;
    }

    /** Start as millis from the start of its day. */
    public long getStartTimeMillisInDay() {
        return startTime - currentDayStartTimeMillis;
    }

    /** End as millis from the start of the start's day. */
    public long getEndTimeMillisInDay() {
        return endTime - currentDayStartTimeMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimeSlot)) return false;
        TimeSlot t = (TimeSlot) o;
        return startTime == t.startTime && endTime == t.endTime;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(startTime) * 31 + Long.hashCode(endTime);
    }

    @Override
    public String toString() {
        return "TimeSlot{" + startTime + "-" + endTime + ", alarmType=" + alarmType + "}";
    }
}
