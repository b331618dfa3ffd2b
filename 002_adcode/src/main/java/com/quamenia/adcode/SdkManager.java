package com.quamenia.adcode;

import java.util.UUID;

/**
 * SDK 全局单例，持有本机配置
 */
public class SdkManager {
    public final Config config = new Config();

    public static class Holder {
        public static final SdkManager INSTANCE = new SdkManager();
    }

    public static class Config {
        /** 本次安装的标识 */
        public String uuid = UUID.randomUUID().toString();
    }
}
