// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.base.javabean;

/** One network slot chosen for a request, with what its events report. */
public class VlionAdapterADConfig {
    private final String appId;
    private final String slotID;
    private final String platform;
    private final String token;
    private final int clickType;

    public VlionAdapterADConfig(String appId, String slotID, String platform, String token, int clickType) {
        this.appId = appId;
        this.slotID = slotID;
        this.platform = platform;
        this.token = token;
        this.clickType = clickType;
    }

    public String getAppId() {
        return appId;
    }

    public String getSlotID() {
        return slotID;
    }

    public String getPlatform() {
        return platform;
    }

    public String getToken() {
        return token;
    }

    public int getVlionADClickType() {
        return clickType;
    }
}
