package com.quamenia.adcode;

/**
 * One named extra an ad's material carries.
 */
public class ExtraInfo {
}
