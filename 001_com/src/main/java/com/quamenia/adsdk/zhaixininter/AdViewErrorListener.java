package com.quamenia.adsdk.zhaixininter;

/**
 * Error callback shared by all load listeners in QuameNiaAdNative. Each listener adds its own
 * success method.
 */
public interface AdViewErrorListener extends AdListener {

  void onError(int code, String message);
}
