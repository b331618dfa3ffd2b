/*
 * Shared string key constants; flameSmokeAlarm's value is "flameSmokeAlarmCheck", not its field
 * name.
 */
package com.sybelio.monitor.newP2PUtil;

public interface SendBuffKey {
    String videoRecordData = "videoRecordData";
    String flameSmokeAlarm = "flameSmokeAlarmCheck";
}
