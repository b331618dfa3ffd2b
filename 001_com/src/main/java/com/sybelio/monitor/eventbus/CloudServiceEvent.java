package com.sybelio.monitor.eventbus;

/**
 * A camera's cloud-storage plan changed (recType and storageTime, -30 when it has none).
 */
public class CloudServiceEvent {
    private String uid;
    private int recType;
    private int storageTime;

    public CloudServiceEvent(String uid, int recType, int storageTime) {
        this.uid = uid;
        this.recType = recType;
        this.storageTime = storageTime;
    }

    public String getUid() {
        return uid;
    }

    public int getRecType() {
        return recType;
    }

    public int getStorageTime() {
        return storageTime;
    }
}
