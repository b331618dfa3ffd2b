package com.quamenia.st.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages of the SDK's error codes.
 */
public final class ErrorMsg {
    public static final Map<Integer, String> messageMap = new HashMap<>();

    static {
        messageMap.put(40001, "slot id is empty");
        messageMap.put(40002, "no ad");
        messageMap.put(40003, "network error");
        messageMap.put(70009, "no valid activity to show the ad");
    }

    private ErrorMsg() {
    }
}
