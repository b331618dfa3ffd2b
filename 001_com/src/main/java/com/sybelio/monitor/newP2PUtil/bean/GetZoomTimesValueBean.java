/*
 * Zoom values as floats: minimum, maximum and the current setting.
 */
package com.sybelio.monitor.newP2PUtil.bean;

public class GetZoomTimesValueBean {
    public float min;
    public float max;
    public float current;
}
