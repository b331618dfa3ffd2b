package com.sybelio.monitor.bean;

import com.sybelio.monitor.newP2PUtil.bean.PrivacyAreaSingleBean;

/**
 * A baby camera's care mode settings kept on the phone: crying detection and the virtual fence.
 */
public class BabyCareModeBean {
    public boolean cryCheck;
    public int crySensitivity;
    public boolean virtualFenceCheck;
    public boolean virtualFenceCheckIn;
    public boolean virtualFenceCheckOut;
    public PrivacyAreaSingleBean virtualFenceAreaSingleBean;
}
