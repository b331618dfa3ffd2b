/*
 * Service that hands each start request to the DownloadServiceUtils singleton, which does the
 * actual work. Binding returns an empty binder, so bound clients get no methods to call.
 */
package com.quadalio;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.quadalio.utils.DownloadServiceUtils;

/**
 * The Class DownloadService.
 */
public class DownloadService extends Service {
    /**
     * Refreshed from DownloadServiceUtils.getInstance on every start command.
     */
    private DownloadServiceUtils object;

    /* (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder with no methods is returned on each bind.
        return new InterfaceBinder();
    }

    /* (non-Javadoc)
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Errors from the delegate are printed and swallowed, so a failed start still returns the
        // default restart mode from the superclass.
        try {
            object = DownloadServiceUtils.getInstance(this);
            object.onStartCommand(intent, flags, startId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The Class InterfaceBinder.
     */
    public class InterfaceBinder extends Binder {

    }

}
