/*
 * Named property whose value is a zoom range with min, max and current.
 */
package com.sybelio.monitor.newP2PUtil.bean;

public class GetZoomTimesBean {
    public String propertyName;
    public GetZoomTimesValueBean propertyValue;
}
