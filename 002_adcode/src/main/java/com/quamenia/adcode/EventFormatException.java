package com.quamenia.adcode;

/**
 * 事件格式不对
 */
public class EventFormatException extends Exception {
    public EventFormatException(String message) {
        super(message);
    }
}
