package com.sybelio.monitor.bean;

import com.sybelio.monitor.newP2PUtil.bean.PrivacyAreaSingleBean;

/**
 * The detection settings kept on the phone for one care mode of a baby camera (sleep or living
 * room): crying detection and its sensitivity, the virtual fence with its in and out alarms and
 * its area. Stored as JSON per mode and camera.
 */
public class BabyCareModeBean {
    public boolean cryCheck;
    public int crySensitivity;
    public boolean virtualFenceCheck;
    public boolean virtualFenceCheckIn;
    public boolean virtualFenceCheckOut;
    public PrivacyAreaSingleBean virtualFenceAreaSingleBean;
}
