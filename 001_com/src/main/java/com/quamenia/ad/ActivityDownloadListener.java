/*
 * Download callback holding the activity whose ad click started an APK download.
 */
package com.quamenia.ad;

import android.app.Activity;

public class ActivityDownloadListener implements ApkDownloader.DownloadListener2 {
  public final Activity activity;

  public ActivityDownloadListener(final AdClickHandler adClickHandler, final Activity activity) {
    this.activity = activity;
  }

}
