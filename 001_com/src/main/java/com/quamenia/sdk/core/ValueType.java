package com.quamenia.sdk.core;

/**
 * Types of an extra value.
 */
public final class ValueType {
    public static final int TYPE_INT = 1;

    private ValueType() {
    }
}
