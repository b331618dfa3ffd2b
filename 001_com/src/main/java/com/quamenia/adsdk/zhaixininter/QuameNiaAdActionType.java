/*
 * Action codes chained by +1: UNKNOWN 0, BROWSER 1, DOWNLOAD 2.
 */
package com.quamenia.adsdk.zhaixininter;

public interface QuameNiaAdActionType {

  int ACTION_UNKNOWN = 0;
  int ACTION_BROWSER = ACTION_UNKNOWN + 1;
  int ACTION_DOWNLOAD = ACTION_BROWSER + 1;
}
