// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.base.util.event;

import com.yd.saas.rs.base.javabean.VlionAdapterADConfig;

import stubs.adnet.AdNet;

/** The SDK's tracking events, logged to stubs.adnet as "vlion:event:slot". */
public final class VlionADEventManager {
    private static final String NETWORK = "vlion";

    private VlionADEventManager() {
    }

    private static void submit(String what, VlionAdapterADConfig config) {
        AdNet.event(NETWORK, what, config == null ? null : config.getSlotID());
    }

    public static void submitAppReq(String requestId, String slotId) {
        AdNet.event(NETWORK, "app-req", slotId);
    }

    public static void submitFillSuccess(VlionAdapterADConfig config, double price) {
        submit("fill " + price, config);
    }

    public static void submitFillFail(VlionAdapterADConfig config, String reason, boolean timeout) {
        submit("fill-fail", config);
    }

    public static void submitRenderSuccess(VlionAdapterADConfig config) {
        submit("render", config);
    }

    public static void submitRenderFail(VlionAdapterADConfig config) {
        submit("render-fail", config);
    }

    public static void submitTrigger(VlionAdapterADConfig config) {
        submit("trigger", config);
    }

    public static void submitImp(VlionAdapterADConfig config, double price, double bidPrice) {
        submit("imp " + price, config);
    }

    public static void submitImp_f(VlionAdapterADConfig config, double price, String reason, String platform) {
        submit("imp-fail", config);
    }

    public static void submitClick(VlionAdapterADConfig config, int clickType) {
        submit("click", config);
    }

    public static void submitClose(VlionAdapterADConfig config) {
        submit("close", config);
    }
}
