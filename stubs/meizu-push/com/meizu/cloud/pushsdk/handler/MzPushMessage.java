// Stand-in for the Meizu push SDK's notification message (com.meizu.cloud.pushsdk.handler).
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String title;

    public MzPushMessage(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
