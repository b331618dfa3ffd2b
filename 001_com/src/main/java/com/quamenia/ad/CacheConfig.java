package com.quamenia.ad;

import java.io.File;

/**
 * Where the request layer keeps its disk cache.
 */
public final class CacheConfig {
    public interface CacheDirProvider {
        File getCacheDir();
    }
}
