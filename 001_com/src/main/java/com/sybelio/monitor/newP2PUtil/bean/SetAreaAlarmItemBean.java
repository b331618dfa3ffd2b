/*
 * One rectangle given by top and bottom corner coordinates as floats.
 */
package com.sybelio.monitor.newP2PUtil.bean;

public class SetAreaAlarmItemBean {
    public float topPointX;
    public float topPointY;
    public float bottomPointX;
    public float bottomPointY;
}
