package com.sybelio.monitor.net;

/**
 * 网络访问接口的地址
 */
public interface NetConstant {
    String mqttServerUri="tcp://mq.android.device.example";
    String mqttVivoServerUri="tcp://vivomq.device.example";
    String mqttOppoServerUri="tcp://oppomq.device.example";

    String baseUrl="https://www.media.example/smart-camera-ucenter/";

    // baseUrl without the trailing slash
    String baseUrl0=baseUrl.substring(0,baseUrl.length()-1);

    String keshiUrl="https://cn.cloud.example/v1/device/";

    String mallUrl="https://mall.vendor.example";

    String imageHandelerUrl="http://msg.device.example:5656/image/recognizeImage";

}
