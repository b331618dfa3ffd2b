/*
 * Subclasses FileProvider without adding behaviour, giving a class name that can be declared as a
 * separate provider.
 */
package com.quamenia.adsdk.zhaixinctt;

import androidx.core.content.FileProvider;

public class QuameNiaProvider extends FileProvider {

  public QuameNiaProvider() {
  }
}
