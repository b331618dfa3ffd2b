// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.ad.adapter;

/** The SDK's own network adapter (the Vlion ADX itself). */
public class VlionCustomAdapter {
    public String platform() {
        return "vlion";
    }
}
