// Stand-in for the vivo push SDK's notification message (com.vivo.push.model).
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String title;
    private String content;

    public UPSNotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{title=" + title + ", content=" + content + "}";
    }
}
