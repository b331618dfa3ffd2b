package com.sybelio.monitor.bean;

import com.sybelio.monitor.database.entity.DeviceEntity;

import java.util.List;

/**
 * The server's device list of an account: its own cameras and those shared with it.
 */
public class DeviceData {
    private List<DeviceEntity> devices;
    private List<DeviceEntity> sharedevices;

    public List<DeviceEntity> getDevices() {
        return devices;
    }

    public List<DeviceEntity> getSharedevices() {
        return sharedevices;
    }
}
