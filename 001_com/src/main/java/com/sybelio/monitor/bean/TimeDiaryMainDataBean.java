/*
 * A row model for a multi-type list adapter. getItemType returns the public itemType, which is 0
 * by default, and both lists stay null until they are assigned.
 */
package com.sybelio.monitor.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.LinkedList;

public class TimeDiaryMainDataBean implements MultiItemEntity {

    public int getItemType() {
        return itemType;
    }

    public int itemType = 0;


    public Long time;
    public LinkedList<TimeDiaryElementBean> videoUrlList;
    public LinkedList<TimeDiaryElementBean> imageUrlList;

}
