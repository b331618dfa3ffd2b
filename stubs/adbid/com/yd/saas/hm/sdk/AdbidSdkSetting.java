// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.sdk;

/** Media settings of the SDK; none are read here. */
public class AdbidSdkSetting {
}
