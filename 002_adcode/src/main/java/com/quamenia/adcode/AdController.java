package com.quamenia.adcode;

/**
 * The controller of a shown ad.
 */
public interface AdController {
}
