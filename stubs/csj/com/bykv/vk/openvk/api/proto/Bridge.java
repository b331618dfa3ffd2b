// Stand-in for the CSJ (bytedance open ad) SDK internals: called members only.
package com.bykv.vk.openvk.api.proto;

/** A call across the SDK's parts: a type number and its values. */
public interface Bridge {
    <T> T call(int type, ValueSet args, Class<T> returnType);

    ValueSet values();
}
