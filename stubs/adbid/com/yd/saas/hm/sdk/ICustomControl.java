// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.sdk;

/** What the media lets the SDK read about the device; the stand-in reads nothing. */
public class ICustomControl {
}
