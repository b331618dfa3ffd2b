/*
 * Plain holder for a numbered method call: request id, method name, untyped arg, and retCode,
 * which starts at -1.
 */
package com.sybelio.monitor.newP2PUtil;

public class BaseMethodBean {
    public int requestId;
    public String methodName;
    public int retCode = -1;
    public Object arg;
}
