// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.base.util.config;

/** The SDK's own errors. */
public class VlionAdBaseError {
    public static final VlionAdBaseError AD_AD_CONFIG_ERROR = new VlionAdBaseError(10001, "ad config error");
    public static final VlionAdBaseError AD_AD_CONFIG_FLOW_ERROR = new VlionAdBaseError(10002, "ad config has no flow");
    public static final VlionAdBaseError AD_AD_CONFIG_GROUP_ERROR = new VlionAdBaseError(10003, "ad config has no group");
    public static final VlionAdBaseError AD_AD_CONFIG_SOURCESLIST_ERROR = new VlionAdBaseError(10004, "ad config has no sources");
    public static final VlionAdBaseError AD_SDK_NOT_INIT = new VlionAdBaseError(10005, "sdk not initialised");

    private final int errorCode;
    private final String errorMessage;

    public VlionAdBaseError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
