/*
 * A countdown that rewrites a status TextView with configuration hints at fixed remaining-second
 * marks and notifies an optional listener when the time runs out.
 */
package com.sybelio.monitor.ui.views;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

public class CountTimer extends CountDownTimer {

    private TextView view;
    private final static String TAG = "CountTimer";
    private OnFinishListener listener;

    public CountTimer(long millisInFuture, long countDownInterval, TextView view,OnFinishListener listener) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        // A null listener leaves the field null, and onFinish checks for that before calling it.
        if (listener!=null){
            this.listener = listener;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Remaining time is rounded to whole seconds and reduced by one: 50600 ms rounds to 51 and
        // gives 50, the first hint. Only exact matches change the text; other ticks keep the last
        // hint shown.
        long seconds = Math.round(millisUntilFinished/1000.0) - 1;

        if(seconds == 50){
            view.setText("正在配置中，请稍等");
            Log.d(TAG, "onTick: "+millisUntilFinished);
        }
        if(seconds == 40){
            view.setText("请确保WIFI密码正确并耐心等待");
            Log.d(TAG, "onTick: "+millisUntilFinished);
        }
        if(seconds == 30){
            view.setText("请确保路由器没有被隐藏，配置隐藏WIFI请使用二维码方式！");
            Log.d(TAG, "onTick: "+millisUntilFinished);
        }
        if(seconds == 20){
            view.setText("请确保配置的设备在你附近");
            Log.d(TAG, "onTick: "+millisUntilFinished);
        }
        if(seconds == 10){
            view.setText("请留意设备WIFI信号灯状态");
            Log.d(TAG, "onTick: "+millisUntilFinished);
        }
        if(seconds == 5){
            view.setText("你可以随意停止配置");
            Log.d(TAG, "onTick: "+millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        // Without a listener the countdown ends silently and the last hint stays on screen.
        if(listener!=null){
            listener.onFinish();
        }
    }
    public interface OnFinishListener {
        // 定义接口的方法
        void onFinish();
    }
}
