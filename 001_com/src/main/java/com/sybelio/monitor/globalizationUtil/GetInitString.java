package com.sybelio.monitor.globalizationUtil;

/**
 * The P2P init string appended to a camera's UID before the device SDK opens it, one per UID
 * prefix. The string names the P2P network of that prefix; it is a setting (system property
 * "camera.p2p.init.&lt;prefix&gt;"), empty when none is set, as the device stand-in needs none.
 */
public class GetInitString {

    public static String getString(String uidPrefix) {
        return System.getProperty("camera.p2p.init." + uidPrefix, "");
    }
}
