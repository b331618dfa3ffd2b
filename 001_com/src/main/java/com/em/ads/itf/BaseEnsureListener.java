/*
 * A single callback, ensure, that takes no arguments and returns nothing.
 */
package com.em.ads.itf;

public interface BaseEnsureListener {

    void ensure();

}
