package com.sybelio.monitor.eventbus;

/**
 * A camera's connection status changed.
 */
public class CameraStatusEvent {
    private String uid;
    private int status;
    private String message;

    public CameraStatusEvent(String uid, int status, String message) {
        this.uid = uid;
        this.status = status;
        this.message = message;
    }

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CameraStatusEvent{uid='" + uid + "', status=" + status + ", message='" + message + "'}";
    }
}
