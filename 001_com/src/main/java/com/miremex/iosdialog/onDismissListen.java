package com.miremex.iosdialog;

/**
 * Told when a dialog closes without one of its buttons; onCancel when it is cancelled.
 */
public interface onDismissListen {
    void onDismiss();

    default void onCancel() {
    }
}
