/*
 * Holds whether rotation is allowed plus an orientation code, and maps orientation names to that
 * code.
 */
package com.quadalio;

import java.util.Arrays;

public final class OrientationConfig {
    public boolean allowRotation;
    public int orientation;
    
    public OrientationConfig() {
        this(true, 2);
    }
    
    public OrientationConfig(final boolean allowRotation, final int orientation) {
        this.allowRotation = allowRotation;
        this.orientation = orientation;
    }
    
    // 0=portrait, 1=landscape, 2=none
    public static int parseOrientation(final String s) {
        // The lookup is exact and case-sensitive: "landscape" gives 1, while "Landscape" or null
        // gives -1, so the method returns 2.
        final int result = Arrays.asList("portrait", "landscape", "none").indexOf(s);
        if (result != -1) {
            return result;
        }
        return 2;
    }
}
