/*
 * Public fields pair a device uid with user details and with int authorize and annunciator flags.
 */
package com.sybelio.monitor.bean;

public class SharedDeviceBean {

    public String deviceUid;

    public String userAccount;

    public String userPhone;

    public String userImage;

    public int authorize;

    public int annunciator;

}
