// Stand-in for the OPPO (Heytap) push SDK's entry point (com.heytap.msp.push), which is not
// served: this host has no Heytap push service, so no register id ever arrives.
package com.heytap.msp.push;

public class HeytapPushManager {
    public static void getRegister() {
    }

    public static void requestNotificationPermission() {
    }

    public static void openNotificationSettings() {
    }
}
