// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.base.natives;

/** A loaded native ad (not used by splash loads). */
public class VlionNativeAdvert {
}
