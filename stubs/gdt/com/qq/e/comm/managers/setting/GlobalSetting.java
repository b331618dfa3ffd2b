// Stand-in for the GDT (Tencent ylh) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static void setPersonalizedState(int state) { }
    public static void setAgreePrivacyStrategy(boolean agree) { }
    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) { }
    public static void setEnableCollectAppInstallStatus(boolean enable) { }
}
