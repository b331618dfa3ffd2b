package com.quamenia.st.util;

/**
 * Names the guard a failed task was caught by.
 */
public final class RunnableGuard {
    private RunnableGuard() {
    }

    public static String tag(String owner) {
        return "RunnableGuard-" + owner;
    }
}
