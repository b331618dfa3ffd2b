package com.quamenia.adcode;

/**
 * Checks which watched views are exposed; each check runs as a CheckTask.
 */
public class ExposureChecker {

    public static class CheckTask {
    }
}
