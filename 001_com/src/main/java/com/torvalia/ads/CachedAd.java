/*
 * Pairs ad metadata with its JSON payload; isAvailable decides whether the ad may enter or be read
 * from a pool.
 */
package com.torvalia.ads;

/** CachedAd 缓存单元 */
public final class CachedAd {
  public final AdMeta meta;
  public final String payload;

  public CachedAd(AdMeta meta, String payload) {
    this.meta = meta;
    this.payload = payload;
  }

  /** 距过期不少于 60 秒且内容非空时可用 */
  public boolean isAvailable(long now) {
    // Example: expiresAt of now+60000 is available, while now+59999 or an expiresAt of 0 is not.
    return meta != null
        && meta.expiresAt > 0
        && meta.expiresAt - now >= 60000L
        && payload != null
        && !payload.isEmpty();
    }
  }
