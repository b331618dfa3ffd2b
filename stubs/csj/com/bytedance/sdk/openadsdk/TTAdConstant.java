// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int HORIZONTAL = 2;
    int VERTICAL = 1;
}
