package com.sybelio.monitor.camera;

/** 视频界面回调 */
public interface VideoCallInterface {

    /**
     * 挂断通话
     */
    void onHangUp();

    /**
     * 其他应用的状态通知
     * @param state 状态值
     */
    void otherAppMessage(int state);
}
