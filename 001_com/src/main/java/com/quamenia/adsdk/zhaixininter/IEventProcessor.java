/*
 * Takes one event, described entirely by a string-keyed parameter map.
 */
package com.quamenia.adsdk.zhaixininter;

import java.util.Map;

public interface IEventProcessor {

  void processEvent(Map<String, Object> params);
}
