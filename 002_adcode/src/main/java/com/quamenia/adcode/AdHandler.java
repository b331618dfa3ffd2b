package com.quamenia.adcode;

/**
 * What handles an ad's events; the handlers add their own members.
 */
public interface AdHandler {
}
