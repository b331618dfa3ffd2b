/*
 * Implements AdHandler with no members of its own, adding no behaviour.
 */
package com.quamenia.adcode;

public class DefaultHandler implements AdHandler {
}
