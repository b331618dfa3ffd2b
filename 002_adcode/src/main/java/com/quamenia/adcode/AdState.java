/*
 * Holds a single enabled flag that starts false.
 */
package com.quamenia.adcode;

public class AdState {
	public boolean enabled = false;
}
