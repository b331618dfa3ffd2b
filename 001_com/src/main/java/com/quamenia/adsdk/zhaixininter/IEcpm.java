/*
 * Exposes a single eCPM figure, returned as an int.
 */
package com.quamenia.adsdk.zhaixininter;

public interface IEcpm {

  int getEcpm();
}
