/*
 * Adds a map of extra information on top of the eCPM value from IEcpm.
 */
package com.quamenia.adsdk.zhaixininter;

import java.util.Map;

public interface IAdProvider extends IEcpm {

  Map<String, Object> getExtraInfo();
}
