/*
 * A list row for an adapter that chooses layouts by getItemType, which returns the public itemType
 * (0 by default).
 */
package com.sybelio.monitor.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WifiConfigBean implements MultiItemEntity {
    public int getItemType() {
        return itemType;
    }

    public int itemType = 0;

    /**
     * freq is left out of the printed text; only itemType, ssid and signalStrength appear.
     */
    @Override
    public String toString() {
        return "WifiConfigBean{" +
                "itemType=" + itemType +
                ", ssid='" + ssid + '\'' +
                ", signalStrength=" + signalStrength +
                '}';
    }

    public String ssid;
    public int freq;//频率
    public int signalStrength;//信号强度
}
