package com.quamenia.adcode;

/**
 * A source a StreamReader reads from.
 */
public interface DataSource {
}
