package com.sybelio.monitor.bean;

/**
 * A recording on the camera's SD card: its time, the local path it is saved to
 * (downloadedName), the name the camera knows it by, and whether the local copy exists.
 */
public class FileInfoWrapper {
    public String dateTime;
    public String downloadedName;
    public String filename;
    public boolean hasDownload;

    public FileInfoWrapper(String dateTime, String downloadedName, String filename) {
        this.dateTime = dateTime;
        this.downloadedName = downloadedName;
        this.filename = filename;
    }
}
