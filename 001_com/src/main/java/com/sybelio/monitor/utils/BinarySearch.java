package com.sybelio.monitor.utils;

import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.QuerySdCardBean;

import java.util.List;

/**
 * Finds recordings on the playback ruler by time. Both lists are sorted by start time: cloud clips
 * start at drawTime (ms) and last timeLength (s); SD-card records start at startTime (s) and last
 * duration (s). A time in a gap between recordings finds the next one where the caller wants to
 * keep playing.
 */
public class BinarySearch {

    /**
     * Index of the cloud clip playing at the time, or -1.
     */
    public static int binSearch(List<CloudFileBean> list, long time) {
        if (list == null || list.isEmpty()) return -1;
        int low = 0, high = list.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            CloudFileBean bean = list.get(mid);
            long start = bean.getDrawTime();
            long end = start + bean.getTimeLength() * 1000L;
            if (time < start) {
                high = mid - 1;
            } else if (time >= end) {
                low = mid + 1;
            } else {
                return mid;
            }
        }
        return -1;
    }

    /**
     * Index of the cloud clip playing at the time or, in a gap, of the next clip; -1 after the last.
     */
    public static int findArrayIndexOrNeedData(List<CloudFileBean> list, long time) {
        if (list == null || list.isEmpty()) return -1;
        int found = binSearch(list, time);
        if (found != -1) return found;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDrawTime() > time) return i;
        }
        return -1;
    }

    /**
     * First and last index of the cloud clips that overlap [start, end]; first is greater than last
     * when none does.
     */
    public static int[] searchVideos(List<CloudFileBean> list, long start, long end) {
        int first = Integer.MAX_VALUE, last = -1;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                CloudFileBean bean = list.get(i);
                long clipStart = bean.getDrawTime();
                long clipEnd = clipStart + bean.getTimeLength() * 1000L;
                if (clipEnd > start && clipStart < end) {
                    first = Math.min(first, i);
                    last = i;
                }
            }
        }
        return new int[]{first, last};
    }

    /**
     * Index of the SD-card record playing at the time (ms) or, in a gap, of the next record; -1
     * after the last.
     */
    public static int binSearchVideoRecord(List<QuerySdCardBean> list, long timeMillis) {
        if (list == null || list.isEmpty()) return -1;
        int low = 0, high = list.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            QuerySdCardBean bean = list.get(mid);
            long start = bean.startTime * 1000L;
            long end = start + bean.duration * 1000L;
            if (timeMillis < start) {
                high = mid - 1;
            } else if (timeMillis >= end) {
                low = mid + 1;
            } else {
                return mid;
            }
        }
        return low < list.size() ? low : -1;
    }
}
