/*
 * Sorts files newest first by negating lastModified, so a time of 200 comes before 100.
 */
package com.oblatix.adsdk.res

import java.io.File

internal class FileByModifiedDescComparator : Comparator<File> {
    override fun compare(f1: File, f2: File): Int {
        return compareValues(-f1.lastModified(), -f2.lastModified())
    }
}
