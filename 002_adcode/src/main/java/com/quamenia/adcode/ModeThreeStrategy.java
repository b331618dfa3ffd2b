package com.quamenia.adcode;

/**
 * 模式 3：同步提交
 */
public class ModeThreeStrategy extends ModeOneStrategy {
}
