package com.quamenia.adcode;

/**
 * The contract an ad loader offers; the loaders add their own members.
 */
public interface AdContract {
}
