package com.quamenia.adcode;

/**
 * A view whose exposure is watched (see ExposureListener).
 */
public interface ExposureTarget {
}
