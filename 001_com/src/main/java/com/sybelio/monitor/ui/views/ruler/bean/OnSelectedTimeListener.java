package com.sybelio.monitor.ui.views.ruler.bean;

/** Reports the selected time area of the ruler. */
public interface OnSelectedTimeListener {
    void onDragging(long startTime, long endTime);

    void onMaxTime();

    void onMinTime();
}
