/*
 * Holds the settings that decide which event ids may be reported, how often, and in what batch
 * sizes, plus device and connection details sent with them. Callers fill a Builder and call
 * build(). The private constructor raises the timer interval to at least 60000 and the batch count
 * to at least 500, and takes the other values as given. After that, reportable() combines the
 * blacklist, whitelist and detail map to allow or block one event id, and getReportInterval()
 * looks up a per-id interval. The sets and maps are passed by reference, so an options object and
 * any builder made from it share them.
 */
package com.oblatix.ezvizlog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

/**
 * 日志配置
 */
public final class LogOptions {

    /**
     * Never below MIN_TIMER_INTERVAL after construction, even when the builder left it at 0.
     */
    long timerInterval;     // 周期提交事件
    int submitCount;        // 每批提交数量

    Set<String> blacklist;  // 类型黑名单
    Set<String> whitelist;  // 类型白名单
    int clientType;         // 客户端类型
    String dbNamePrefix;    // 数据库名前缀
    String deviceModel;
    String patchVersion;
    SSLSocketFactory sSLSocketFactory;
    String location;
    String ip;

    long launchTime;

    /**
     * Null when the builder never set it, in which case getDetailConfig treats every id as
     * enabled.
     */
    Map<String, Integer> detailConfig; //日志细节开关
    Map<String, Long> reportInterval; //上报频率

    private static final long MIN_TIMER_INTERVAL = 60000L; //最小上报间隔
    private static final int MIN_SUBMIT_COUNT = 500;


    private boolean isBlacklist(String eventId) {
        return blacklist != null && blacklist.contains(eventId);
    }

    private boolean isWhitelist(String eventId) {
        // An empty or null whitelist matches nothing, so reportable() is false for every id until
        // at least one id is whitelisted.
        return whitelist != null && whitelist.size() > 0 && whitelist.contains(eventId);
    }

    /**
     * All three checks must pass. With whitelist {"a"} and detailConfig {"a":0}, "a" is rejected
     * even though it is whitelisted, and "b" is rejected because it is not whitelisted.
     */
    boolean reportable(String eventId) {
        return !isBlacklist(eventId) && isWhitelist(eventId) && getDetailConfig(eventId) != 0;
    }

    /**
     * A missing map and a missing key both count as 1 (enabled); only an explicit 0 disables an id
     * in reportable().
     */
    private int getDetailConfig(String eventId) {
        if (detailConfig == null)
            return 1;

        Integer splitLevel = detailConfig.get(eventId);
        if (splitLevel == null)
            return 1;

        return splitLevel;
    }

    /**
     * Returns 0 when the map is null or no interval was registered for the id.
     */
    long getReportInterval(String eventId) {
        if (reportInterval == null)
            return 0;

        Long interval = reportInterval.get(eventId);

        if (interval == null)
            return 0;

        return interval;
    }

    public static final class Builder {

        long timerInterval;
        int submitCount;

        Set<String> blacklist;
        Set<String> whitelist;
        int clientType;
        Map<String, Integer> detailConfig;
        Map<String, Long> reportInterval;
        String dbNamePrefix;
        String deviceModel;
        String patchVersion;

        SSLSocketFactory sSLSocketFactory;

        long launchTime;
        String location;
        String ip;

        /**
         * Starts with empty mutable sets and an empty interval map so the add-style setters work
         * at once. detailConfig stays null and clientType starts at -1.
         */
        Builder() {
            blacklist = new HashSet<>();
            whitelist = new HashSet<>();
            clientType = -1;
            reportInterval = new HashMap<>();
        }

        /**
         * Carries over only the seven filtering and batching fields and shares the same set and
         * map instances. Device, network, prefix, socket factory and launch time start unset. The
         * copied timerInterval and submitCount are already clamped values.
         */
        Builder(LogOptions options) {
            this.timerInterval = options.timerInterval;
            this.submitCount = options.submitCount;
            this.blacklist = options.blacklist;
            this.whitelist = options.whitelist;
            this.clientType = options.clientType;
            this.detailConfig = options.detailConfig;
            this.reportInterval = options.reportInterval;
        }

        public Builder launchTime(long launchTime) {
            this.launchTime = launchTime;
            return this;
        }

        public Builder dbNamePrefix(String dbNamePrefix) {
            this.dbNamePrefix = dbNamePrefix;
            return this;
        }

        public Builder deviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder patchVersion(String cbVersion) {
            this.patchVersion = cbVersion;
            return this;
        }

        public Builder sSLSocketFactory(SSLSocketFactory sSLSocketFactory) {
            this.sSLSocketFactory = sSLSocketFactory;
            return this;
        }

        public Builder detailConfig(Map<String, Integer> detailConfig) {
            this.detailConfig = detailConfig;
            return this;
        }

        /**
         * Writes into the map created by the no-arg constructor; a later call for the same id
         * replaces the earlier interval.
         */
        public Builder reportInterval(String eventId, long interval) {
            this.reportInterval.put(eventId, interval);
            return this;
        }

        public Builder timerInterval(long timerInterval) {
            this.timerInterval = timerInterval;
            return this;
        }

        public Builder submitCount(int submitCount) {
            this.submitCount = submitCount;
            return this;
        }

        public Builder blacklist(String eventId) {
            blacklist.add(eventId);
            return this;
        }

        public Builder whitelist(String eventId) {
            whitelist.add(eventId);
            return this;
        }

        /**
         * Duplicate ids collapse into one entry because the target is a set.
         */
        public Builder blacklist(String[] eventIds) {
            for (String eventId : eventIds) {
                blacklist.add(eventId);
            }
            return this;
        }

        public Builder whitelist(String[] eventIds) {
            for (String eventId : eventIds) {
                whitelist.add(eventId);
            }
            return this;
        }

        public Builder clientType(int clientType) {
            this.clientType = clientType;
            return this;
        }

        public Builder location(String location) {
            this.location = location;
            return this;
        }

        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }

        public LogOptions build() {
            return new LogOptions(this);
        }
    }

    /**
     * Clamping example: timerInterval 30000 becomes 60000, and submitCount 800 stays 800. A
     * builder that never set either value yields 60000 and 500.
     */
    private LogOptions(Builder builder) {
        timerInterval = builder.timerInterval < MIN_TIMER_INTERVAL ? MIN_TIMER_INTERVAL :
                builder.timerInterval;
        submitCount = builder.submitCount < MIN_SUBMIT_COUNT ? MIN_SUBMIT_COUNT :
                builder.submitCount;

        blacklist = builder.blacklist;
        whitelist = builder.whitelist;
        clientType = builder.clientType;
        detailConfig = builder.detailConfig;
        reportInterval = builder.reportInterval;

        dbNamePrefix = builder.dbNamePrefix;
        deviceModel = builder.deviceModel;
        patchVersion = builder.patchVersion;

        sSLSocketFactory = builder.sSLSocketFactory;

        location = builder.location;
        ip = builder.ip;

        launchTime = builder.launchTime;

    }
}
