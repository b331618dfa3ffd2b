package com.quamenia.adcode;

/**
 * 模式 2：异步提交
 */
public class ModeTwoStrategy extends DefaultStrategy {
}
