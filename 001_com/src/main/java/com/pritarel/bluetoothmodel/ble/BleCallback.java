package com.pritarel.bluetoothmodel.ble;

/**
 * The what argument takes a BleDataType code; on/off changes also arrive through onStateChange.
 */
public interface BleCallback {

    /**
     * 蓝牙的一些状态
     *
     * @param what
     */
    void bleCall(int what);

    /**
     * 蓝牙的开关状态改变
     *
     * @param blOpened
     */
    void onStateChange(boolean blOpened);
}
