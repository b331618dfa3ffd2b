// Stand-in for the Honor push SDK's data message (com.hihonor.push.sdk): a plain holder.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private long msgId;
    private String data;

    public HonorPushDataMsg(long msgId, String data) {
        this.msgId = msgId;
        this.data = data;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getData() {
        return data;
    }
}
