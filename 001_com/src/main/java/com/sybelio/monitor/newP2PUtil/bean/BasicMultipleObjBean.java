/*
 * Two lists, one of property names and one of JSONObject values.
 */
package com.sybelio.monitor.newP2PUtil.bean;

import java.util.LinkedList;

import org.json.JSONObject;

public class BasicMultipleObjBean {
    public LinkedList<String> propertyName;
    public LinkedList<JSONObject> propertyValue;
}
