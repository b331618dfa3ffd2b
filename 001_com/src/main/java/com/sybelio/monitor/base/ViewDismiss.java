package com.sybelio.monitor.base;

/**
 * Told when a fragment's loading dialog closes.
 */
public interface ViewDismiss {
    void LoadingDismiss();
}
