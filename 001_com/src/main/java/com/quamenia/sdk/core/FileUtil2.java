package com.quamenia.sdk.core;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * File lists of the cache folders.
 */
public final class FileUtil2 {
    private FileUtil2() {
    }

    public static File[] listFiles(String path) {
        return path == null ? null : new File(path).listFiles();
    }

    /** Keeps the newest files up to the limit, deleting the others; returns those kept. */
    public static File[] limitCount(File[] files, int limit) {
        if (files == null || files.length <= limit) {
            return files;
        }
        File[] sorted = files.clone();
        Arrays.sort(sorted, Comparator.comparingLong(File::lastModified).reversed());
        for (int i = limit; i < sorted.length; i++) {
            sorted[i].delete();
        }
        return Arrays.copyOf(sorted, limit);
    }
}
