package com.sybelio.monitor.bean;

/**
 * The server's answer on whether a device is bound: to which account, and which ways of going on
 * the network it offers (devNetMode, one bit per DevNetMode in declaration order; 0 means not
 * known, so every way but dual frequency is offered).
 */
public class CheckDevIsBindBean {
    public enum DevNetMode {
        WIFI, FLOW, LAN, BLUE_TOOTH, DUAL_FREQUENCY
    }

    private String deviceUid;
    private int isBind;
    private String bindAccount;
    private int devNetMode;

    /** Whether the device offers mode, by a devNetMode value as the server gives it. */
    public static boolean getDevNetMode(DevNetMode mode, int netModeType) {
        if (netModeType == 0) {
            return mode != DevNetMode.DUAL_FREQUENCY;
        }
        return (netModeType & (1 << mode.ordinal())) != 0;
    }

    public boolean getDevNetMode(DevNetMode mode) {
        return getDevNetMode(mode, devNetMode);
    }

    /** Bound, so the device reached the server after being set up. */
    public boolean isOnline() {
        return isBind == 1;
    }

}
