package com.em.ads.supplier;

/**
 * Implementations here null-check the exception passed to onFailed.
 */
public interface OnSdkInitListener {

    /**
     * sdk初始化成功 方法回调
     */
    public void onSuccess();

    /**
     * sdk初始化失败 方法回调
     */
    public void onFailed(Exception e);
}
