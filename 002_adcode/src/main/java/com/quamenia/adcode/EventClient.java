package com.quamenia.adcode;

import org.json.JSONObject;

/**
 * 接收事件的客户端
 */
public interface EventClient {
    void track(JSONObject event) throws EventWriteException;
}
