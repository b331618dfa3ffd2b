/*
 * Lazily resolves the disk cache directory as a "volley" subfolder of the app cache dir and reuses
 * that File afterwards; it does not create the directory.
 */
package com.quamenia.ad;

import android.content.Context;

import java.io.File;

public final class DiskCacheLocator implements CacheConfig.CacheDirProvider {

  public final Context context;
  public File cacheDir;

  public DiskCacheLocator(Context context) {
    this.context = context;
    cacheDir = null;
  }

  @Override
  public File getCacheDir() {
    if (cacheDir == null) {
      cacheDir = new File(context.getCacheDir(), "volley");
    }
    return cacheDir;
  }
}
