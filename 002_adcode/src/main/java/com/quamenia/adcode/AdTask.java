package com.quamenia.adcode;

/**
 * A task that reports its result as a boolean.
 */
public interface AdTask {
}
