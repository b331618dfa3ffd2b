package com.oblatix.adsdk.http.bean;

/**
 * A nonzero resultCode in this body is turned into a failure by OblatixResponseCallBack.
 */
public class BaseResp {
    public int resultCode;
    public String resultDes;
    public String body;
}
