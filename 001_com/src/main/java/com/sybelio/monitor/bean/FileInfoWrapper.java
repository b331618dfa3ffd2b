package com.sybelio.monitor.bean;

/**
 * A recording on a camera's SD card, with where it is (or would be) saved on the phone.
 */
public class FileInfoWrapper {
    /** The recording's name as the list shows it (its time, for names the app rewrites). */
    public String filename;
    /** Where the download is saved on the phone. */
    public String downloadedName;
    /** The name on the SD card, as the camera reported it. */
    public String originFilename;
    public boolean hasDownload;

    public FileInfoWrapper(String filename, String downloadedName, String originFilename) {
        this.filename = filename;
        this.downloadedName = downloadedName;
        this.originFilename = originFilename;
    }
}
