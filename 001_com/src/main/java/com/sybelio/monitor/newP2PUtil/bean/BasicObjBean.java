/*
 * Pairs one property name with an untyped value object.
 */
package com.sybelio.monitor.newP2PUtil.bean;

//单个propertyValue属性的对象
public class BasicObjBean {
    public String propertyName;
    public Object propertyValue;
}
