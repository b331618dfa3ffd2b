/*
 * Declares no members; it is an empty class.
 */
package com.quamenia.st.ut;

public class UTConstants {
}
