package com.sybelio.monitor.base;

/**
 * Called on the main thread when a fragment's timeout runs out (BaseFragment.startTimeOut).
 */
public interface TimeoutListener {
    void timeout();
}
