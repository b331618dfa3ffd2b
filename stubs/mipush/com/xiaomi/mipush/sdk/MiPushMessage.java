// Stand-in for the Xiaomi push SDK's message (com.xiaomi.mipush.sdk): a plain holder.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String topic;
    private String alias;
    private String content;
    private int notifyId;

    public MiPushMessage(String topic, String alias, String content, int notifyId) {
        this.topic = topic;
        this.alias = alias;
        this.content = content;
        this.notifyId = notifyId;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getContent() {
        return content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    @Override
    public String toString() {
        return "MiPushMessage{topic=" + topic + ", alias=" + alias + ", content=" + content + "}";
    }
}
