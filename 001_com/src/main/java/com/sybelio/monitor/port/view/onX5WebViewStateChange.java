package com.sybelio.monitor.port.view;

/**
 * 自定义X5webview的状态变更接口
 */

public interface onX5WebViewStateChange {
    /**
     * 页面加载开始
     */
    void onLoading();

    /**
     * 页面加载进度
     */
    void onProgressChanged(int progress);

    /**
     * 页面加载完成
     */
    void onLoadComplete();

    /**
     * 加载页面错误
     */
    void onLoadError();
}
