// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.adapter;

/** Loads and renders a network's mixed native (feed) ads for the inner native and template adapters. */
public abstract class MixNativeHandler {
}
