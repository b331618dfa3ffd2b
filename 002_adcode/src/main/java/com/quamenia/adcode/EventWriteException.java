package com.quamenia.adcode;

/**
 * 事件写入失败
 */
public class EventWriteException extends Exception {
    public EventWriteException(String message) {
        super(message);
    }
}
