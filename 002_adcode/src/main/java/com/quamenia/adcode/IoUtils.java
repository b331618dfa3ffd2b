package com.quamenia.adcode;

import java.nio.charset.Charset;

/**
 * Shared I/O constants: the journal files LineReader reads are US-ASCII.
 */
public final class IoUtils {
    public static final Charset CHARSET = Charset.forName("US-ASCII");

    private IoUtils() {
    }
}
