package com.quamenia.sdk.core;

/**
 * Receives the events of a shown ad.
 */
public interface AdEventListener {
}
