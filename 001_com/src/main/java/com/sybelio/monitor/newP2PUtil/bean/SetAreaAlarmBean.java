/*
 * Named property whose value carries a list of alarm areas and an alarm type.
 */
package com.sybelio.monitor.newP2PUtil.bean;

public class SetAreaAlarmBean {
    public String propertyName;
    public SetAreaAlarmPropertyBean propertyValue;
}
