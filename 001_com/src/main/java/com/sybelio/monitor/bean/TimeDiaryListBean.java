/*
 * Holds total and page counts plus a list of TimeDiaryTimeListBean entries, which stays null until
 * it is assigned.
 */
package com.sybelio.monitor.bean;

import java.util.List;

public class TimeDiaryListBean {

    public int total;//		记录总条数
    public int totalPages;//总页数
    public List<TimeDiaryTimeListBean> list;


}
