package com.sybelio.monitor.bean;

/**
 * A recording on a camera's SD card, with where it is (or would be) saved on the phone.
 */
public class FileInfoWrapper {
    /** The recording's time as a file name. */
    public String dateTimeStr;
    /** Where the download is saved on the phone. */
    public String downloadedName;
    /** The name on the SD card. */
    public String filename;
    public boolean hasDownload;

    public FileInfoWrapper(String dateTimeStr, String downloadedName, String filename) {
        this.dateTimeStr = dateTimeStr;
        this.downloadedName = downloadedName;
        this.filename = filename;
    }
}
