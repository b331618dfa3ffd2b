/*
 * Exposes an app download's status and progress, with deprecated pause, resume and dialog-callback
 * controls. DownloadStatus lists the status codes, all powers of two apart from STATUS_UNKNOWN at
 * 0.
 */
package com.quamenia.adsdk.zhaixininter;

public interface ApkDownloadInterface {

  int getDownloadStatus();

  int getProgress();

  @Deprecated
  void pauseAppDownload();

  @Deprecated
  void resumeAppDownload();

  @Deprecated
  void setDownloadDialogCallBack(DownloadDialogCallBack callBack);

  interface DownloadStatus {
    int STATUS_UNKNOWN = 0;
    int STATUS_INSTALLED = 1;
    int STATUS_DOWNLOADING = 4;
    int STATUS_DOWNLOAD_FINISHED = 8;
    int STATUS_DOWNLOAD_FAILED = 16;
    int STATUS_DOWNLOAD_PAUSED = 32;
  }

  interface DownloadDialogCallBack {

    @Deprecated
    void onDownloadDialogClose();
  }
}
