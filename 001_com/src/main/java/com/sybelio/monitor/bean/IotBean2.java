/*
 * Holds one device entry from a query result: a name plus page, sensorType and type numbers, all
 * with plain accessors. SensorListBean keeps a list of these.
 */
package com.sybelio.monitor.bean;

/**
 * 查询设备返回的数据
 */
public class IotBean2 {

    private String name;
    private int page;
    private int sensorType;
    private int type;

    public String getName() {
        return name;
    }

    public int getPage() {
        return page;
    }

    public int getSensorType() {
        return sensorType;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
