// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.ad.recycler;

/** The mixed native (feed) loader; only its class is named by the FL adapters. */
public class RecyclerMixAdLoader {
}
