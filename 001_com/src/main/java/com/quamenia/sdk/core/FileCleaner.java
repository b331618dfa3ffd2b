package com.quamenia.sdk.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Removes cached files older than their lifetime.
 */
public final class FileCleaner {
    public static int cleanMode = 0;

    private FileCleaner() {
    }

    /** Deletes the files older than maxAgeMs and returns the rest. */
    public static File[] removeExpired(File[] files, long now, long maxAgeMs) {
        if (files == null) {
            return null;
        }
        List<File> kept = new ArrayList<>();
        for (File file : files) {
            if (now - file.lastModified() > maxAgeMs) {
                file.delete();
            } else {
                kept.add(file);
            }
        }
        return kept.toArray(new File[0]);
    }
}
