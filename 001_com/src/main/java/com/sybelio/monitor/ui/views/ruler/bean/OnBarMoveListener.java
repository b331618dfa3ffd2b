package com.sybelio.monitor.ui.views.ruler.bean;

/**
 * Reports the time under the ruler's centre line while and after the user drags it, touches on
 * it, and zoom reaching its limits.
 */
public interface OnBarMoveListener {
    void onDragBar(boolean isDrag, long moveTime);

    void onBarMoving(long currentTimeMillis);

    void onBarMoveFinish(long currentTimeMillis);

    void onMoveExceedStartTime();

    void onMoveExceedEndTime();

    void onPressDown();

    void onPressUp();

    void onMaxScale();

    void onMinScale();
}
