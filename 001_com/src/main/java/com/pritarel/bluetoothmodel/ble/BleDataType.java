/*
 * Holds the int event codes passed to BleCallback.bleCall. The values run from 1 to 16 with no
 * gaps and cover connection, sending and receiving data, discovery, adapter power and MTU request
 * outcomes.
 */
package com.pritarel.bluetoothmodel.ble;

/**
 * Listeners compare the int given to bleCall with these values, so a new code needs a value no
 * other constant uses. The shown receiver sends START_DISCOVERY, STOP_DISCOVERY, BT_OPENED and
 * BT_CLOSED.
 */
public class BleDataType {

    /**
     * 蓝牙连接成功
     */
    public static final int CONNECT_SUCCESS = 1;

    /**
     * 蓝牙连接失败
     */
    public static final int CONNECT_FAILURE = 2;

    /**
     * 蓝牙连接已断开
     */
    public static final int DISCONNECT_SUCCESS = 3;

    /**
     * 蓝牙发送数据成功
     */
    public static final int SEND_SUCCESS = 4;

    /**
     * 蓝牙发送数据失败
     */
    public static final int SEND_FAILURE = 5;

    /**
     * 蓝牙接收发送端的数据
     */
    public static final int RECEIVE_SUCCESS = 6;

    /**
     * 蓝牙接收发送端的数据失败
     */
    public static final int RECEIVE_FAILURE = 7;

    /**
     * 开始搜索
     */
    public static final int START_DISCOVERY = 8;

    /**
     * 停止搜索
     */
    public static final int STOP_DISCOVERY = 9;

    /**
     * 发现设备
     */
    public static final int DISCOVERY_DEVICE = 10;

    /**
     * 搜索超时
     */
    public static final int DISCOVERY_OUT_TIME = 11;

    /**
     * 选择设备
     */
    public static final int SELECT_DEVICE = 12;

    /**
     * 蓝牙打开
     */
    public static final int BT_OPENED = 13;

    /**
     * 蓝牙关闭
     */
    public static final int BT_CLOSED = 14;

    /**
     * 请求MTU成功回调
     */
    public static final int REQUEST_MTU_SUCCESS = 15;

    /**
     * 请求MTU失败回调
     */
    public static final int REQUEST_MTU_FAILURE = 16;
}
