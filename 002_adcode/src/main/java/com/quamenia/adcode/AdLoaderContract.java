/*
 * Interface that extends AdContract without declaring any members of its own.
 */
package com.quamenia.adcode;

public interface AdLoaderContract extends AdContract{
}
