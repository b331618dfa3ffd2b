// Stand-in for the Octopus ad SDK: called members only; ads are stubs.adnet placeholders.
package com.octopus.ad;

/** The native (feed) ad; only its class is named by the FL adapters. */
public class NativeAd {
}
