package com.pritarel.bluetoothmodel.ble;

import com.pritarel.bluetoothmodel.bean.BLEDevice;

/**
 * 蓝牙搜索监听
 */
public interface OnDeviceSearchListener {

    /**
     * 已经搜索到新设备
     *
     * @param device
     */
    void onDeviceFound(BLEDevice device);

    /**
     * 搜索超时
     */
    void onDiscoveryOutTime();
}
