/*
 * Result callback that ignores the task it is given and every result it receives.
 */
package com.quamenia.adcode;

public class EmptyCallback implements ResultCallback {
    public EmptyCallback(AdTask task) {
    }

    @Override
    public void onResult(boolean z) {
    }
}
