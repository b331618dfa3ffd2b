package com.sybelio.monitor.net;

/**
 * 网络访问接口的地址. Each address is the setting (system property) named beside it, defaulting to
 * the address shown; the start and the tests point them at the stand-in on 127.0.0.1.
 */
public interface NetConstant {
    String mqttServerUri = System.getProperty("monitor.mqttServerUri", "tcp://mq.android.device.example");
    String mqttVivoServerUri = System.getProperty("monitor.mqttVivoServerUri", "tcp://vivomq.device.example");
    String mqttOppoServerUri = System.getProperty("monitor.mqttOppoServerUri", "tcp://oppomq.device.example");

    String baseUrl = System.getProperty("monitor.baseUrl", "https://www.media.example/smart-camera-ucenter/");

    // baseUrl without the trailing slash
    String baseUrl0=baseUrl.substring(0,baseUrl.length()-1);

    String keshiUrl = System.getProperty("monitor.keshiUrl", "https://cn.cloud.example/v1/device/");

    String mallUrl = System.getProperty("monitor.mallUrl", "https://mall.vendor.example");

    String imageHandelerUrl = System.getProperty("monitor.imageHandelerUrl", "http://msg.device.example:5656/image/recognizeImage");

}
