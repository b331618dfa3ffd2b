package com.quamenia.adcode;

import android.view.View;

/**
 * 触摸事件监听
 */
public interface TouchEventListener {
    void dispatchEvent(View view, int action, int x, int y, int pressure, long timestamp);
}
