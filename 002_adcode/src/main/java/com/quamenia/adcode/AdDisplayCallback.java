/*
 * Empty interface that declares no methods.
 */
package com.quamenia.adcode;

public interface AdDisplayCallback {
}
