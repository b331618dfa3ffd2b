/*
 * Abstract base that holds one string value given at construction.
 */
package com.quamenia.adcode;

public abstract class LabeledValue {
    public String value;

    public LabeledValue(String label, String value) {
        this.value = value;
    }
}
