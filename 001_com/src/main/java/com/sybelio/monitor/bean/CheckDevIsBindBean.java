package com.sybelio.monitor.bean;

/**
 * The server's answer whether a camera is bound to an account, with the ways the camera can be
 * added (devNetMode, one bit per DevNetMode in its order).
 */
public class CheckDevIsBindBean {

    public enum DevNetMode {
        WIFI, FLOW, LAN, BLUE_TOOTH, DUAL_FREQUENCY
    }

    private String deviceUid;
    private int isBind;
    private String bindAccount;
    private int devNetMode;
    private int online;

    /** True when the mode's bit is set in netModeType. */
    public static boolean getDevNetMode(DevNetMode mode, int netModeType) {
        return (netModeType & (1 << mode.ordinal())) != 0;
    }

    public boolean getDevNetMode(DevNetMode mode) {
        return getDevNetMode(mode, devNetMode);
    }

    /** True when the camera is bound to an account already. */
    public boolean isBind() {
        return isBind == 1;
    }

    /** The add modes as bits, for CheckDevIsBindBean.getDevNetMode(mode, bits). */
    public int getDevNetModeType() {
        return devNetMode;
    }

    /** The camera reached the server after being set up (online, or bound when not told). */
    public boolean isOnline() {
        return online == 1 || isBind == 1;
    }
}
