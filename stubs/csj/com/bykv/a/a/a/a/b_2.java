// Stand-in for the CSJ (bytedance open ad) SDK internals: called members only.
package com.bykv.a.a.a.a;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

/** Builds a ValueSet over a SparseArray; a is the empty one. */
public class b_2 {
    public static final ValueSet a = new b_2(new SparseArray<>()).b();
    private final SparseArray<Object> values;

    private b_2(SparseArray<Object> values) {
        this.values = values == null ? new SparseArray<>() : values;
    }

    public static b_2 a(SparseArray<Object> values) {
        return new b_2(values);
    }

    public ValueSet b() {
        final SparseArray<Object> v = values;
        return new ValueSet() {
            @Override
            public int intValue(int key) {
                Object o = v.get(key);
                return o instanceof Number ? ((Number) o).intValue() : 0;
            }

            @Override
            public String stringValue(int key) {
                Object o = v.get(key);
                return o == null ? null : o.toString();
            }

            @Override
            public <T> T objectValue(int key, Class<T> type) {
                Object o = v.get(key);
                return type.isInstance(o) ? type.cast(o) : null;
            }

            @Override
            public SparseArray<Object> sparseArray() {
                return v;
            }
        };
    }
}
