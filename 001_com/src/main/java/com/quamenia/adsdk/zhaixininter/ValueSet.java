/*
 * Read-only bag of properties keyed by int; objectValue returns an untyped Object that the caller
 * must cast.
 */
package com.quamenia.adsdk.zhaixininter;

import java.util.Set;

public interface ValueSet {

  Set<Integer> keys();

  boolean containsKey(int intKey);

  Object objectValue(int propertyName);

  int size();

  boolean isEmpty();
}
