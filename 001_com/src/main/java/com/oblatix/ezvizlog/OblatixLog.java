package com.oblatix.ezvizlog;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * OblatixLog
 * 行为日志SDK
 *
 */

public final class OblatixLog {
    /**
     * Defaults to false, so reporting is off until enable(true) is called.
     */
    static boolean enable;
    /**
     * Null until onCreate. Before that, the getters return 0, null or "", the setters do nothing,
     * and the log, group, login and logout calls only print an error.
     */
    private static LogCore core;

    /**
     * 是否开启行为日志上报(默认不开启)
     *
     * @param enable true 开启 false 不开启
     */
    public static void enable(boolean enable) {
        OblatixLog.enable = enable;
    }

    /**
     * 获取客户端类型
     */
    public static int getClientType() {
        return core != null ? core.mOptions.clientType : 0;
    }

    /**
     * 获取Context对象
     */
    public static Context getContext() {
        return core != null ? core.getContext() : null;
    }

    /**
     * 获取生命周期ID
     */
    public static String getLifecycleId() {
        return core != null ? core.getLifecycleId() : "";
    }

    /**
     * 工程中的log输出开关
     *
     * @param log true 开启 false 不开启
     */
    public static void log(boolean log) {
        LogHelper.log = log;
    }

    /**
     * Application中初始化本SDK
     *
     * @param application Application
     * @param options 参数
     */
    public static void onCreate(Application application,
                                String userName,
                                LogOptions options) {
        // Each call reassigns core from LogCore.init and calls start on the result.
        core = LogCore.init(application, userName, options);
        core.start();
    }

    /**
     * 创建Options构建器
     *
     * @return Options构建器
     */
    public static LogOptions.Builder optionsBuilder() {
        // Before init this returns an empty builder. Afterwards the builder is seeded from the
        // current options.
        return core != null && core.mOptions != null ?
                new LogOptions.Builder(core.mOptions) : new LogOptions.Builder();
    }

    /**
     * 设置ip地址
     *
     * @param ip ip地址
     */
    public static void setIp(String ip) {
        // A null ip, or a call made before init, is ignored without any error. The value is
        // written directly into the live options.
        if (ip != null && core != null && core.mOptions != null) {
            core.mOptions.ip = ip;
        }
    }

    /**
     * 设置经纬度
     *
     * @param location 经纬度
     */
    public static void setLocation(String location) {
        if (location != null && core != null && core.mOptions != null) {
            core.mOptions.location = location;
        }
    }

    /**
     * 设置日志服务器地址
     *
     * @param server 日志服务器地址
     */
    public static void setLogServer(String server) {
        // Unlike the other setters, this does not go through core, so it takes effect even before
        // onCreate.
        HttpHelper.setLogServer(server);
    }

    /**
     * 设置ssl handshake可用的SSLSocketFactory
     *
     * @param factory socketFactory
     */
    public static void setSSLSocketFactory(SSLSocketFactory factory) {
        if (factory != null && core != null && core.mOptions != null) {
            core.mOptions.sSLSocketFactory = factory;
        }
    }

    /**
     * 设置定时上报的轮询间隔
     *
     * @param interval 间隔
     */
    public static void setTimerInterval(long interval) {
        if (core != null && core.mOptions != null) {
            // There is no range check, so zero or negative intervals are stored as given.
            core.mOptions.timerInterval = interval;
        }
    }

    /**
     * 合并的行为类型上报(同时携带相同事件一起上报)
     *
     * @param systemNames 事件名称
     */
    public static void group(String[] systemNames) {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.group(systemNames);
    }

    /**
     * 合并BaseEvent对象上报(同时携带相同事件一起上报)
     *
     * @param events BaseEvent对象
     */
    public static void group(BaseEvent[] events) {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.group(events);
    }

    /**
     * 用户登录
     *
     * @param name 账号
     * @param id 用户ID
     */
    public static void login(String name, String id) {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.login(name, id);
    }

    /**
     * 用户登出
     * 退出登录时调用
     */
    public static void logout() {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.logout();
    }

    /**
     * 更新行为日志参数
     *
     * @param options 参数
     */
    public static void setOptions(LogOptions options) {
        // Ignored without an error before onCreate, unlike the log calls, which print one.
        if (core != null) {
            core.setOptions(options);
        }
    }

    /**
     * 行为日志上报
     *
     * @param systemName      事件名称
     * @param eventDataJsonMap 上报的事件属性数据
     */
    public static void log(String systemName, Map<String, String> eventDataJsonMap) {
        log(systemName, eventDataJsonMap, LogType.NORMAL);
    }

    /**
     * 行为日志上报
     *
     * @param systemName      事件名称
     * @param eventDataJsonMap 上报的事件属性数据
     * @param type 上报类型
     */
    public static void log(String systemName, Map<String, String> eventDataJsonMap, LogType type) {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.log(systemName, eventDataJsonMap, type);
    }

    /**
     * 行为日志上报
     *
     * @param systemName 事件名称
     */
    public static void log(String systemName) {
        // The event time is taken here when BaseEvent is built, even if core is not set and the
        // event is then dropped.
        log(new BaseEvent(systemName));
    }

    /**
     * 行为日志上报
     *
     * @param systemName 事件名称
     * @param type 上报类型
     */
    public static void log(String systemName, LogType type) {
        log(new BaseEvent(systemName), type);
    }

    /**
     * 行为日志上报(同时携带相同事件一起上报)
     *
     * @param systemNames 事件名称
     */
    public static void log(String[] systemNames) {
        log(systemNames, LogType.NORMAL);
    }

    /**
     * 行为日志上报(同时携带相同事件一起上报)
     *
     * @param systemNames 事件名称
     * @param type 上报类型
     */
    public static void log(String[] systemNames, LogType type) {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.log(systemNames, type);
    }

    /**
     * 行为日志上报
     *
     * @param event BaseEvent对象
     */
    public static void log(BaseEvent event) {
        log(event, LogType.NORMAL);
    }

    /**
     * 行为日志上报
     *
     * @param event BaseEvent对象
     * @param type 上报类型
     */
    public static void log(BaseEvent event, LogType type) {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.log(event, type);
    }

    /**
     * 行为日志上报(同时携带相同事件一起上报)
     *
     * @param eventArray BaseEvent对象
     */
    public static void log(BaseEvent[] eventArray) {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.log(eventArray);
    }
}
