/*
 * Named property with an untyped value, the same shape as BasicObjBean.
 */
package com.sybelio.monitor.newP2PUtil.bean;

public class SetCloudAiSwitchBean {
    public String propertyName;
    public Object propertyValue;
}
