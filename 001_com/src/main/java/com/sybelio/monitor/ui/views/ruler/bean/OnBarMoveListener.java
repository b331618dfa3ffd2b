package com.sybelio.monitor.ui.views.ruler.bean;

/** Reports the time under the ruler's centre line while and after the user drags it. */
public interface OnBarMoveListener {
    void onDragBar(boolean isDrag, long moveTime);

    void onBarMoving(long currentTimeMillis);

    void onBarMoveFinish(long currentTimeMillis);

    void onMoveExceedStartTime();

    void onMoveExceedEndTime();
}
