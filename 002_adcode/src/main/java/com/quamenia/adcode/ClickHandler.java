package com.quamenia.adcode;

/**
 * 点击处理者：收到点击的一方
 */
public interface ClickHandler {
}
