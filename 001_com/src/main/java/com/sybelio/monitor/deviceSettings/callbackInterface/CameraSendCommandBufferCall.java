package com.sybelio.monitor.deviceSettings.callbackInterface;

/**
 * Reply to a command buffer sent to a camera: the session, the command byte the reply answers and
 * the reply text. It may arrive on any thread.
 */
public interface CameraSendCommandBufferCall {
    void call(int sessionId, byte type, String buffer);
}
