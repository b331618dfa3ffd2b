/*
 * Callback interface that reports a float scale value to its implementer.
 */
package com.sybelio.monitor.port.view;

/**
 * 拖动的事件监听
 */
public interface scaleMoveListen {
    void onScale(float scale);
}
