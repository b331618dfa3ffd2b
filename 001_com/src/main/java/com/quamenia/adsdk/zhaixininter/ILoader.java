/*
 * Loads an ad of an int type, with parameters in a ValueSet; destroy releases the loader.
 */
package com.quamenia.adsdk.zhaixininter;

public interface ILoader {

  void destroy();

  void loadAd(int adType, ValueSet params);
}
