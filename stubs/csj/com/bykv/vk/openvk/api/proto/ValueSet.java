// Stand-in for the CSJ (bytedance open ad) SDK internals: called members only.
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

/** Values by integer key, as the SDK passes them between its parts. */
public interface ValueSet {
    int intValue(int key);

    String stringValue(int key);

    <T> T objectValue(int key, Class<T> type);

    SparseArray<Object> sparseArray();
}
