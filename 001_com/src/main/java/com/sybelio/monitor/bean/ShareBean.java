/*
 * Holds a device uid together with its authorize and annunciator permission values and a code
 * string, all read and written through plain accessors.
 */
package com.sybelio.monitor.bean;

public class ShareBean {

    /**
     * deviceUid  设备id
     * authorize 0为不具备权限 1为具备，
     * annunciator 0为不具备，1为具备
     */

    private Integer authorize = -1;   //默认设置无权限
    /**
     * authorize and annunciator both start at -1, outside the 0/1 values listed above. This lets a
     * bean whose permissions were never set be told apart from one set to 0.
     */
    private Integer annunciator = -1;
    private String code = "";
    private String deviceUid;


    public Integer getAnnunciator() {
        return annunciator;
    }

    public Integer getAuthorize() {
        return authorize;
    }

    public String getCode() {
        return code;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setAnnunciator(Integer annunciator) {
        this.annunciator = annunciator;
    }

    public void setAuthorize(Integer authorize) {
        this.authorize = authorize;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }
}
