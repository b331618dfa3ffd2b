/*
 * Exposes the primary and secondary values of KeyConfig as interface constants.
 */
package com.quamenia.adcode;

public interface Keys {
    public static final String primaryKey = KeyConfig.primary;
    public static final String secondaryKey = KeyConfig.secondary;
}
