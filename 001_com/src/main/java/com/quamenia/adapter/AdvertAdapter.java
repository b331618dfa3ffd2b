package com.quamenia.adapter;

import android.content.Context;
import android.os.Handler;

import com.quamenia.ad.AdInfo;
import com.quamenia.advert.AdEventType;

import java.util.UUID;

public abstract class AdvertAdapter {

    private Handler mHandler;
    private String mRequestID;
    private String mParentRequestID;
    private long mParentTime;
    private AdInfo mAdInfo;
    public final String mPosID;

    public AdvertAdapter(String posID) {
        super();
        mRequestID = UUID.randomUUID().toString();
        mPosID = posID;
    }

    public final void postAdvertEvent(AdEventType eventType, Object... params) {
        Object[] objects = new Object[params.length + 2];
        objects[0] = eventType;
        objects[1] = this;
        if (params.length > 0)
            System.arraycopy(params, 0, objects, 2, params.length);

        if (mHandler != null)
            mHandler.sendMessage(mHandler.obtainMessage(0, objects));
    }

    public final AdInfo getAdInfo() {
        return mAdInfo;
    }

    /** 获取当前有效的ECPM */
    public abstract float getEffectiveCPM();

    public final String getParentRequestID() {
        return mParentRequestID;
    }

    public final long getParentTime() {
        return mParentTime;
    }

    public final String getRequestID() {
        return mRequestID;
    }

    abstract public void init(Context context, String appID, String appKey);
    /**
     * 广告是否有效
     */
    public abstract boolean isValid();

    /**
     * 是否已经发起("相同"广告位请求)或者即将发起请求
     */
    public abstract boolean isLoading();

    public final void setAdInfo(long parentTime, String parentRequestID, AdInfo advertInfo) {
        mParentTime = parentTime;
        mParentRequestID = parentRequestID;
        mAdInfo = advertInfo;
    }

    public final void setEventHandler(Handler handler) {
        mHandler = handler;
    }

    public void setRequestID(String requestID) {
        mRequestID = requestID;
    }
}
