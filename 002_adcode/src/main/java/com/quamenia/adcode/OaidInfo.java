package com.quamenia.adcode;

import java.util.List;

/**
 * What one device maker's OAID provider tells: whether the device supports it, the provider's
 * packages and names, and the OAID with its limits.
 */
public interface OaidInfo {
    boolean isSupportedDevice();

    boolean isValidDevice();

    List<String> getPackageNames();

    boolean isAvailable();

    boolean isSecure();

    String getToken();

    String getProviderName();

    String getVersionName();

    String getVendorName();

    boolean isEnabled();

    boolean isCanUseOaid();

    String getOaid();

    boolean isTrackingEnabled();

    boolean isLimited();
}
