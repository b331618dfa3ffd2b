// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm;

import com.yd.saas.hm.sdk.AdbidInitConfig;
import com.yd.saas.hm.sdk.ICustomControl;

public final class InitConfigs {
    private InitConfigs() {
    }

    public static final class InitConfigBuilder implements AdbidInitConfig.Builder {
        private final String applicationId;
        private String appVersion;
        private String appChannel;
        private String logoUrl;
        private ICustomControl customControl;
        private String userId;

        public InitConfigBuilder(String applicationId) {
            this.applicationId = applicationId;
        }

        @Override
        public AdbidInitConfig.Builder setAppVersion(String vn) {
            appVersion = vn;
            return this;
        }

        @Override
        public AdbidInitConfig.Builder setAppChannel(String ac) {
            appChannel = ac;
            return this;
        }

        @Override
        public AdbidInitConfig.Builder setSdkAdLogoUrl(String url) {
            logoUrl = url;
            return this;
        }

        @Override
        public AdbidInitConfig.Builder addCustomController(ICustomControl custom) {
            customControl = custom;
            return this;
        }

        @Override
        public AdbidInitConfig.Builder setUserId(String id) {
            userId = id;
            return this;
        }

        @Override
        public AdbidInitConfig build() {
            return new AdbidInitConfig() {
                @Override
                public String getAppVersion() {
                    return appVersion;
                }

                @Override
                public String getAppChannel() {
                    return appChannel;
                }

                @Override
                public String getApplicationId() {
                    return applicationId;
                }

                @Override
                public String getSdkAdLogoUrl() {
                    return logoUrl;
                }

                @Override
                public ICustomControl getCustomController() {
                    return customControl;
                }

                @Override
                public String getUserId() {
                    return userId;
                }
            };
        }
    }
}
