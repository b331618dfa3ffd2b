/*
 * Creates a QuameNiaAdNative bound to a given Context and reports the SDK version as an int.
 */
package com.quamenia.adsdk.zhaixininter;

import android.content.Context;

public interface AdManager {
  QuameNiaAdNative createAdNative(Context context);

  int getSdkVersion();
}
