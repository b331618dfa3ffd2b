package com.quamenia.adcode;

/**
 * 一次广告展示的会话
 */
public class AdSession {
    public final SessionInfo info = new SessionInfo();
    public final TouchHandler touchHandler = new TouchHandler();

    public static class TouchHandler {
        public final TouchTracker tracker = new TouchTracker();
    }
}
