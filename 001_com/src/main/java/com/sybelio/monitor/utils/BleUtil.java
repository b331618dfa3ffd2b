package com.sybelio.monitor.utils;

import com.sybelio.monitor.bean.BlSearchDevBean;

import java.util.List;

/**
 * Bluetooth search helpers.
 */
public class BleUtil {
    private static final BleUtil INSTANCE = new BleUtil();

    public static BleUtil getInstance() {
        return INSTANCE;
    }

    /** True when the list already holds a camera with this one's address. */
    public boolean isCon(BlSearchDevBean device, List<BlSearchDevBean> list) {
        if (device == null || list == null || device.getAddress() == null) {
            return false;
        }
        for (BlSearchDevBean bean : list) {
            if (device.getAddress().equals(bean.getAddress())) {
                return true;
            }
        }
        return false;
    }
}
