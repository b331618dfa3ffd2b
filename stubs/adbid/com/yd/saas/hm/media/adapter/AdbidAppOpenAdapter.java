// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media.adapter;

/** The ad-format adapter a network adapter creates. */
public interface AdbidAppOpenAdapter {
}
