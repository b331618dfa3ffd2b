/*
 * Callback interface that hands a selected result string to its implementer.
 */
package com.sybelio.monitor.port.view;

/**
 * 事件接口 当时选择用到的接口
 */
public interface ChooseWindowOnClickListen {
    void onClick(String result);
}
