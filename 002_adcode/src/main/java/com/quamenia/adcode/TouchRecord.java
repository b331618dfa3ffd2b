/*
 * Records one touch gesture: start and end times, first and last points in view and raw
 * coordinates, the view size, and the allowed bounds. Every coordinate and bound starts at -999,
 * so isComplete passes only once each checked coordinate is zero or more, both times are positive,
 * and both view points lie within the bounds.
 */
package com.quamenia.adcode;

public class TouchRecord {
    public long startTime;
    public long endTime;
    public int firstX = -999;
    public int firstY = -999;
    public int lastX = -999;
    public int lastY = -999;
    public int rawFirstX = -999;
    public int rawFirstY = -999;
    public int rawLastX = -999;
    public int rawLastY = -999;
    public int width = -999;
    public int height = -999;
    public int minX = -999;
    public int minY = -999;
    public int maxX = -999;
    public int maxY = -999;

    /**
     * An unset end time of 0 is reported as the current time instead.
     */
    public long getEndTime() {
        long time = this.endTime;
        if (time == 0) {
            return System.currentTimeMillis();
        }
        return time;
    }

    /**
     * An unset start time of 0 is reported as the current time instead.
     */
    public long getStartTime() {
        long time = this.startTime;
        if (time == 0) {
            return System.currentTimeMillis();
        }
        return time;
    }

    public boolean isComplete() {
        // With the bounds still at -999, only x and y equal to -999 would fit, and the earlier
        // checks already reject those, so unset bounds keep the record incomplete.
        return this.rawFirstX >= 0 && this.rawFirstY >= 0 && this.rawLastX >= 0 && this.rawLastY >= 0 && this.firstX >= 0 && this.firstY >= 0 && this.lastX >= 0 && this.lastY >= 0 && this.startTime > 0 && this.endTime > 0 && isInBounds(this.firstX, this.firstY) && isInBounds(this.lastX, this.lastY);
    }

    /**
     * Inclusive on all four sides: with minX 0 and maxX 100, both x 0 and x 100 are in bounds.
     */
    public boolean isInBounds(int x, int y) {
        return x >= this.minX && x <= this.maxX && y >= this.minY && y <= this.maxY;
    }
}
