package com.quamenia.adcode;

/**
 * What an ad holds while it is loaded (its material, views or player); release frees it.
 */
public interface AdResource {
    void release();
}
