/*
 * Integer codes for native ad kinds, the values NativeAd.setNativeType expects.
 */
package com.quadalio.open;

public class AdViewNativeType {
    //原生类型：图文
    public static final int NATIVE_TYPE_IMAGE = 1;
    //原生类型：视频，开发者渲染
    public static final int NATIVE_VIDEO_DEV_RENDER = 2;
    //原生类型：视频，SDK渲染
    public static final int NATIVE_VIDEO_SDK_RENDER = 3;
    //原生类型：模板类
    public static final int NATIVE_TEMPLATE = 4;

}
