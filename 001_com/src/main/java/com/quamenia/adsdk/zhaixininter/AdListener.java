/*
 * Empty marker type; AdViewErrorListener extends it, so every load listener shares this supertype.
 */
package com.quamenia.adsdk.zhaixininter;

public interface AdListener {}
