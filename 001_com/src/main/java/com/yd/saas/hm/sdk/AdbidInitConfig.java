/*
 * Holds the settings an app passes to AdbidSdk.initialize, read back through abstract getters.
 * Instances come from builder(applicationId), whose chained setters end in build().
 */
package com.yd.saas.hm.sdk;

import com.yd.saas.hm.InitConfigs;

public abstract class AdbidInitConfig {

    public abstract String getAppVersion();
    public abstract String getAppChannel();

    public interface Builder{
        Builder setAppVersion(String vn);

        Builder setAppChannel(String ac);

        Builder setSdkAdLogoUrl(String logoUrl);

        Builder addCustomController(ICustomControl custom);

        Builder setUserId(String userId);

        AdbidInitConfig build();
    }

    /**
     * The application id is taken here rather than through a setter, so every builder starts with
     * one; the concrete builder comes from InitConfigs.
     */
    public static Builder builder(String applicationId){
        return new InitConfigs.InitConfigBuilder(applicationId);
    }

    public abstract String getApplicationId();

    public abstract String getSdkAdLogoUrl();

    public abstract ICustomControl getCustomController();

    public abstract String getUserId();
}
