/*
 * Holds one page of a device list: the IotBean2 entries plus the current page number and the total
 * page count.
 */
package com.sybelio.monitor.bean;

import java.util.List;

public class SensorListBean {

    /*deviceList	设备列表
    page	int		当前页
    totalPage	int		总页数*/

    private List<IotBean2> deviceList;
    private int page;
    private int totalPage;

    /**
     * The accessors are named iotBean2List while the field is deviceList. The stored list itself
     * is returned, not a copy.
     */
    public List<IotBean2> getIotBean2List() {
        return deviceList;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setIotBean2List(List<IotBean2> deviceList) {
        this.deviceList = deviceList;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
