package com.sybelio.monitor.utils;

import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.QuerySdCardBean;

import java.util.List;

/**
 * Finds recordings by time in lists sorted by start time: cloud files (drawTime in ms, timeLength
 * in s) and SD card records (startTime and duration in s).
 */
public class BinarySearch {
    /** The ruler draws SD records 15 s longer than they are; a time in that tail still finds them. */
    private static final long SD_TAIL_MS = 15 * 1000L;

    private static long start(CloudFileBean bean) {
        return bean.getDrawTime();
    }

    private static long end(CloudFileBean bean) {
        return bean.getDrawTime() + bean.getTimeLength() * 1000L;
    }

    /** The index of the last file starting at or before the time, or -1. */
    private static int lastStartingBefore(List<CloudFileBean> list, long time) {
        int low = 0;
        int high = list.size() - 1;
        int found = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (start(list.get(mid)) <= time) {
                found = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return found;
    }

    /** The index of the file playing at the time, or -1. */
    public static int binSearch(List<CloudFileBean> list, long time) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        int index = lastStartingBefore(list, time);
        return index >= 0 && time < end(list.get(index)) ? index : -1;
    }

    /** The index of the file playing at the time, else of the next file after it, or -1. */
    public static int findArrayIndexOrNeedData(List<CloudFileBean> list, long time) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        int index = lastStartingBefore(list, time);
        if (index >= 0 && time < end(list.get(index))) {
            return index;
        }
        return index + 1 < list.size() ? index + 1 : -1;
    }

    /**
     * The first and last index of the files that play within [startTime, endTime]; first is greater
     * than last when none do. Null for no list.
     */
    public static int[] searchVideos(List<CloudFileBean> list, long startTime, long endTime) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int first = lastStartingBefore(list, startTime);
        if (first < 0 || end(list.get(first)) <= startTime) {
            first++;
        }
        int last = lastStartingBefore(list, endTime);
        return new int[]{first, last};
    }

    /** The index of the SD record playing at the time (ms), or -1. */
    public static int binSearchVideoRecord(List<QuerySdCardBean> list, long time) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        int low = 0;
        int high = list.size() - 1;
        int found = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (list.get(mid).startTime * 1000L <= time) {
                found = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        if (found < 0) {
            return -1;
        }
        QuerySdCardBean bean = list.get(found);
        return time < (bean.startTime + bean.duration) * 1000L + SD_TAIL_MS ? found : -1;
    }
}
