/*
 * Carries one IoT device entry: a code, name, serial number, password, type, subtype and the
 * k_close flag. Each is read and written through plain accessors, with no checks.
 */
package com.sybelio.monitor.bean;

public class IotBean {

    /**
     * "iotName": "wifi名字",
     "sn": "设备序列号",
     "pwd": "wifi密码"
     type   类型
     subType     子类
     */

    private int code;
    private String iotName;
    private String pwd;
    private String sn;
    /**
     * This is a primitive boolean, so it starts false. Its getter uses the boolean form isK_close.
     */
    private boolean k_close;
    /**
     * subType and type are boxed Integers and may be null. code is a primitive int that starts at
     * 0.
     */
    private Integer subType;
    private Integer type;

    public int getCode() {
        return code;
    }

    public String getIotName() {
        return iotName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSn() {
        return sn;
    }

    public Integer getSubType() {
        return subType;
    }

    public Integer getType() {
        return type;
    }

    public boolean isK_close() {
        return k_close;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIotName(String iotName) {
        this.iotName = iotName;
    }

    public void setK_close(boolean k_close) {
        this.k_close = k_close;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
