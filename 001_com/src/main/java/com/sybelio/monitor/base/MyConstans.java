package com.sybelio.monitor.base;

import android.os.Environment;

/**
 * Folders the app keeps its files in. Each path ends with "/", so a file or account name is
 * appended directly.
 */
public class MyConstans {
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** Snapshots and recordings the user can see in the gallery, one folder per account. */
    public static final String KanHuJiaPath = ROOT + "/DCIM/Monitor/";
    /** The app's own files: caches, logs, backgrounds, one folder per account. */
    public static final String KanHuJiaPrivatePath = ROOT + "/Android/data/com.sybelio.monitor/files/";
    /** Alarm pictures downloaded from the cloud, one folder per device uid. */
    public static final String DownloadPicturePath = KanHuJiaPrivatePath + "AlarmPicture/";
    /** Firmware images downloaded for a camera, one folder per firmware name. */
    public static final String FirmwarePath = KanHuJiaPrivatePath + "Firmware/";
    /** Thumbnails of recordings. */
    public static final String ThumbnailPath = KanHuJiaPrivatePath + "Thumbnail/";
    /** A scratch file for debug tests. */
    public static final String TestFile = KanHuJiaPrivatePath + "test.txt";
    /** Pictures of the baby time diary, private copies. */
    public static final String BabyTimeDiaryImage = KanHuJiaPrivatePath + "TimeDiary/";
    /** Pictures of the baby time diary saved for the user. */
    public static final String PublicBabyTimeDiaryImage = KanHuJiaPath + "TimeDiary/";
    /** Alarm ring recordings. */
    public static final String alarmRingPath = KanHuJiaPrivatePath + "AlarmRing/";
}
