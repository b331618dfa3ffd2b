// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        default void onShow() { }

        default void onSelected(int position, String value, boolean enforce) { }

        default void onCancel() { }
    }
}
