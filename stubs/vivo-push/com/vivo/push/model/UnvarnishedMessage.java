// Stand-in for the vivo push SDK's pass-through message (com.vivo.push.model).
package com.vivo.push.model;

public class UnvarnishedMessage {
    private String message;

    public UnvarnishedMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
