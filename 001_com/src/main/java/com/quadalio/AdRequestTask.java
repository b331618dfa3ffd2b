/*
 * Runs one HTTP request through AdViewUtils, using GET or POST, and retries when the response is
 * null. Each retry is a new task with retryCount plus one, started by a one-shot Timer after 30
 * seconds. Starting from retryCount 0, this gives at most three attempts, at counts 0, 1 and 2.
 * Any Throwable is caught and printed.
 */
package com.quadalio;

import android.text.TextUtils;

import com.quadalio.utils.AdViewUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：网络请求任务线程
 */

public class AdRequestTask implements Runnable {
    public String body;
    public String method;

    public AdRequestTask(String body, String url, String method, int retryCount) {
        this.url = url;
        this.body = body;
        this.method = method;
        this.retryCount = retryCount;
    }

    public AdRequestTask(String body, String url, String method) {
        this(body, url, method, 0);
    }

    public String url;
    public int retryCount;

    @Override
    public void run() {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (body == null) {
                return;
            }
            String ret;
            // Only the exact string GET selects getResponse with a 15000 timeout; every other
            // method value goes to postResponse.
            if (method.equals("GET")) {
                ret = AdViewUtils.getResponse(url,body,false,15000);
            } else {
                ret = AdViewUtils.postResponse(url, body, false);
            }
            if (ret == null) {
                if (retryCount < 2) {
                    // 请求失败，30秒后重试
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Cancelling from inside the task lets this Timer's thread end once
                            // the retry below finishes, so no timer outlives its retry.
                            timer.cancel();
                            new AdRequestTask(body, url, method, retryCount + 1).run();
                        }
                    }, 1000*30);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }
    
}
