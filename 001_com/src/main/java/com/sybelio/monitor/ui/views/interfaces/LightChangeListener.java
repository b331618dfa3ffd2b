/*
 * A callback with no arguments; implementers get notified without details.
 */
package com.sybelio.monitor.ui.views.interfaces;

public interface LightChangeListener {
    void lightChange();
}
