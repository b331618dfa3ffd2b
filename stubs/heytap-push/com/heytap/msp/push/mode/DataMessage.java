// Stand-in for the OPPO (Heytap) push SDK's pass-through message (com.heytap.msp.push.mode).
package com.heytap.msp.push.mode;

public class DataMessage {
    private String content;

    public DataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
