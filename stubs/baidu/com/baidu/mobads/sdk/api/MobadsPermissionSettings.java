// Stand-in for the Baidu mobads SDK: called members only; ads are stubs.adnet placeholders.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    public static void setLimitPersonalAds(boolean b) { }
    public static void setPermissionLocation(boolean b) { }
    public static void setPermissionReadDeviceID(boolean b) { }
    public static void setPermissionStorage(boolean b) { }
    public static void setPermissionAppList(boolean b) { }
    public static void setPermissionAppUpdate(boolean b) { }
    public static void setPermissionDeviceInfo(boolean b) { }
    public static void setPermissionOAID(boolean b) { }
    public static void setPermissionRunningApp(boolean b) { }
}
