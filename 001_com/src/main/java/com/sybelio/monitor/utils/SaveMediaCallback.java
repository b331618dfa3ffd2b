/*
 * Reports whether a media save succeeded, as one boolean.
 */
package com.sybelio.monitor.utils;

public interface SaveMediaCallback {
        /**
         * 保存媒体回调
         */
        void onResult(boolean isSuccess);
    }
