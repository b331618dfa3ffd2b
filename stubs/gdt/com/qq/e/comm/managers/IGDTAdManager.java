// Stand-in for the GDT (Tencent ylh) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.qq.e.comm.managers;

public interface IGDTAdManager {
    String getBuyerId(java.util.Map<String, Object> map);

    String getSDKInfo(String posId);
}
