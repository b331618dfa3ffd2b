// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.core.loader;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The network modules the SDK has loaded, by label. */
public final class PlatformLoader {
    private static final Set<String> LOADED = Collections.synchronizedSet(new LinkedHashSet<>());

    private PlatformLoader() {
    }

    public static void load(String[] labels) {
        LOADED.addAll(Arrays.asList(labels));
    }
}
