package com.sybelio.monitor.base;

import android.content.Context;

import com.sybelio.monitor.utils.DebugUtils;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Work the main screen starts once, off the main thread: makes the folders of MyConstans.
 */
public class InitializeService {

    public static void start(Context context) {
        Observable.fromArray(MyConstans.KanHuJiaPath, MyConstans.KanHuJiaPrivatePath,
                        MyConstans.DownloadPicturePath, MyConstans.FirmwarePath, MyConstans.ThumbnailPath,
                        MyConstans.alarmRingPath)
                .subscribeOn(Schedulers.io())
                .subscribe(path -> {
                    File dir = new File(path);
                    if (!dir.exists() && !dir.mkdirs()) {
                        DebugUtils.warn("cannot create " + path);
                    }
                }, throwable -> DebugUtils.error("initialize: " + throwable.getMessage()));
    }
}
