/*
 * Holds a time label and a selection flag; the flag starts false and changes only through
 * setSelectedTime.
 */
package com.sybelio.monitor.bean;

public class TimezoneBean {
    private String time;
    private boolean isSelectedTime;

    public TimezoneBean(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public boolean isSelectedTime() {
        return isSelectedTime;
    }

    public void setSelectedTime(boolean selectedTime) {
        isSelectedTime = selectedTime;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
