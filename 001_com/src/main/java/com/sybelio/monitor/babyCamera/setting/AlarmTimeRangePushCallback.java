/*
 * Notifies a listener that an alarm time range changed, given as a string.
 */
package com.sybelio.monitor.babyCamera.setting;

public interface AlarmTimeRangePushCallback {
    void changeTimeRange(String time);
}
