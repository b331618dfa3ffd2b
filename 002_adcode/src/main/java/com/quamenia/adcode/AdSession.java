package com.quamenia.adcode;

/**
 * 一次广告展示的会话
 */
public class AdSession {
    /** 会话里的触摸处理：记录点到的位置 */
    public static class TouchHandler {
        public final TouchTracker tracker = new TouchTracker();
    }
}
