package com.sybelio.monitor.deviceSettings.callbackInterface;

/**
 * The camera's answer to a common buffer command (CameraWrapper.sendCommonBuffer).
 */
public interface CameraSendCommandBufferCall {
    /**
     * @param sessionId the session or uid the answer came from
     * @param command   the command it answers
     * @param reply     the answer, usually JSON
     */
    void call(int sessionId, byte command, String reply);
}
