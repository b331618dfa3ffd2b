/*
 * Drives a native downloader over a list of URLs into a save path and reports progress back to
 * Java. start installs the progress handler and launches the native job. download forwards each
 * progress report to that handler. stop, release or finalization end the job or free the native
 * state. The handler is the state shared between threads, and it is read and written under the
 * instance lock.
 */
package com.pritarel;

import java.util.ArrayList;

public class KhjDownLoad {


    public static interface downloadProgress {
        void progress(int index, int percent, long speed, long downSize);
    }

    private downloadProgress handler;

    private long  mNativeContext;

    @Override
    protected void finalize() throws Throwable {
        // Native state is freed on collection whether or not release already did it.
        native_download_deinit();
        super.finalize();
    }
    public KhjDownLoad()
    {
        native_download_init();
    }

    public void release(){
        native_download_deinit();
    }

    /**
     * The handler is installed before native start and kept only when it returns 0. On any other
     * result the previous handler is put back and keeps receiving progress.
     */
    public int start(ArrayList<String> urls, String savePath, downloadProgress handler)
    {
        downloadProgress previous;
        synchronized (this){
            previous = this.handler;
            this.handler = handler;
        }

        // Native start runs outside the lock, so progress reported through download during this
        // call already goes to the new handler.
        int result = native_download_start(urls, savePath);

        if (result != 0) {
            synchronized (this){
                this.handler = previous;
            }
        }

        return result ;
    }

    public void stop(){
        native_download_stop();
    }


    /**
     * Progress is forwarded under the same lock that start uses, so a report never sees a
     * half-swapped handler. With no handler the report is dropped.
     */
    private void download(int index, int percent, long speed, long downSize) {
        synchronized (this){
            if(handler != null)
                handler.progress(index, percent, speed, downSize);
        }
    }

    private native void native_download_init();

    private native void native_download_deinit();

    private native int native_download_start(ArrayList<String> urls, String savePath);

    private native void native_download_stop();

    static {
        try {
            System.loadLibrary("download");
        }
        catch (UnsatisfiedLinkError e) {
            System.out.println("loadLibrary clound download: " + e.getMessage());
        }
    }
}
