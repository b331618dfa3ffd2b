/*
 * Callback BaseFragment calls from onHiddenChanged, show when shown, hide when hidden.
 */
package com.sybelio.monitor.base;

public interface FragmentVisibilityStatusCall {
    void show();

    void hide();
}
