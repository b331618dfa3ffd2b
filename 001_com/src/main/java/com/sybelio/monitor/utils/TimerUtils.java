/*
 * Runs one countdown at a time that calls a listener after a given number of seconds. The shared
 * instance keeps the context from its first creation.
 */
package com.sybelio.monitor.utils;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TimerUtils {

    private static TimerUtils timerUtils;
    private Context context;
    private Disposable curTimer;

    private int second;
    private int timeOut;
    private TimerListener timerListener;

    public TimerUtils(Context context) {
        this.context = context;

    }

    public static TimerUtils getInstance(Context context) {
        if (timerUtils == null) {
            timerUtils = new TimerUtils(context);
        }
        return timerUtils;
    }

    public void startSecondTimer(int timeout, TimerListener timerListener) {
        // Starting a new countdown disposes the running one, so only one timer is active.
        if (curTimer != null && !curTimer.isDisposed()) {
            curTimer.dispose();
        }

        this.timerListener = timerListener;
        timeOut = timeout;
        // interval emits 0, 1, 2 … one per second, so with timeout 5 the value 4 arrives after
        // five seconds and fires. A timeout of 1 or less fires on the first tick. Ticks are
        // handled on the main thread, so timeout() runs there.
        curTimer = Observable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if(value + 1 >= timeOut){
                        if(this.timerListener != null){
                            this.timerListener.timeout();
                            if(curTimer!=null)
                                curTimer.dispose();
                        }
                    }
                });
    }

    /**
     * 取消计时器
     */
    public void cancelTimer(){
        timeOut = 0;
        timerListener = null;
        if(curTimer!=null && !curTimer.isDisposed()){
           curTimer.dispose();
        }
    }

    public void setTimerListener(TimerListener timerListener){
        this.timerListener = timerListener;
    }
    public interface TimerListener {
        void timeout();
    }


}
