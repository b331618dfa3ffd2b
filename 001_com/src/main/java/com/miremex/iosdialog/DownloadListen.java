package com.miremex.iosdialog;

/**
 * Told when the user cancels a download from its progress dialog.
 */
public interface DownloadListen {
    void cancelDownload();
}
