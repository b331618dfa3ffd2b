package com.sybelio.monitor.eventbus;

/**
 * The number of accounts that receive a device's alarms changed.
 */
public class AlarmReceiverEvent {
    private int number;
    private boolean adminReceived;
    private boolean modifyAdmin;

    public AlarmReceiverEvent(int number, boolean adminReceived, boolean modifyAdmin) {
        this.number = number;
        this.adminReceived = adminReceived;
        this.modifyAdmin = modifyAdmin;
    }

    public int getNumber() {
        return number;
    }

    public boolean isAdminReceived() {
        return adminReceived;
    }

    public boolean isModifyAdmin() {
        return modifyAdmin;
    }
}
