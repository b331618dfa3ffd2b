// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.base.adapter;

public enum VlionBidderSource {
    OtherReason
}
