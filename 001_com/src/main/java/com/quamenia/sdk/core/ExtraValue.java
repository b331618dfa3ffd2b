package com.quamenia.sdk.core;

/**
 * An extra value of an ad unit: its type (ValueType) and, for numbers, the value.
 */
public class ExtraValue {
    public final int type;
    public final Number value;

    public ExtraValue(int type, Number value) {
        this.type = type;
        this.value = value;
    }
}
