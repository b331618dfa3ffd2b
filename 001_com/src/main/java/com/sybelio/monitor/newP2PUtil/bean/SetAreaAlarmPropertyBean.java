/*
 * List of area rectangles plus an int alarm type.
 */
package com.sybelio.monitor.newP2PUtil.bean;

import java.util.List;

public class SetAreaAlarmPropertyBean {
    public List<SetAreaAlarmItemBean> areaValue;
    public int alarmType;
}
