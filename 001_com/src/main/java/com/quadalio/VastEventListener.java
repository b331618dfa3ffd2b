package com.quadalio;

/**
 * 功能：Vast信息事件回调接口
 */
public interface VastEventListener {
	//开始
    void onStart(String info);
	
    //错误
    void onError(String info);
    
    //进度
    void onProgress(String info);
	
    //播放完成
    void onComplete(String info);
}
