package com.sybelio.monitor.eventbus;

import com.sybelio.monitor.av_module.DeviceMediaActivity.SelectStatus;

/**
 * The media browser's selection changed for one media type (ready, select all, delete, ...).
 */
public class SelectToDeleteEvent {
    public int type;
    public SelectStatus selectStatus;

    public SelectToDeleteEvent(int type, SelectStatus selectStatus) {
        this.type = type;
        this.selectStatus = selectStatus;
    }
}
