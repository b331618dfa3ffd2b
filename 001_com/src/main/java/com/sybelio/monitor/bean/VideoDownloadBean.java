/*
 * Carries download position values and turns them into a single whole-number progress figure.
 */
package com.sybelio.monitor.bean;

public class VideoDownloadBean {
    private int index;
    private int code;
    private long total;
    private long current;
    private int count;

    public VideoDownloadBean(int index, int code, long total, long current, int count) {
        this.index = index;
        this.code = code;
        this.total = total;
        this.current = current;
        this.count = count;
    }

    /**
     * Uses integer arithmetic only. For example, index 1, count 4 and current 100000 give 1*100/4
     * = 25, plus 100000/80000 = 1, for a result of 26. A count of 0 throws ArithmeticException.
     */
    public int getProgress() {
        return index * 100 / count + (int) (current / (count * 20000));
    }

    public int getCode() {
        return code;
    }

    public long getCurrent() {
        return current;
    }

    public int getIndex() {
        return index;
    }

    public long getTotal() {
        return total;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
