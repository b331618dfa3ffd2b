/*
 * Abstract base that redeclares fourteen OaidInfo methods as abstract and adds no fields or logic,
 * so a concrete subclass must implement each of them.
 */
package com.quamenia.adcode;

import java.util.List;

/**
 * Extending this class rather than implementing OaidInfo directly changes no behavior; it only
 * gives implementations a common superclass.
 */
public abstract class BaseOaidInfo implements OaidInfo
{
    @Override
    public abstract boolean isSupportedDevice() ;
    @Override
    public abstract boolean isValidDevice() ;

    @Override
    public abstract List<String> getPackageNames() ;
    @Override
    public abstract boolean isAvailable() ;
    @Override
    public abstract boolean isSecure() ;
    @Override
    public abstract String getToken() ;
    @Override
    public abstract  String getProviderName() ;
    @Override
    public abstract String getVersionName() ;
    @Override
    public abstract String getVendorName() ;
    @Override
    public abstract boolean isEnabled() ;
    @Override
    public abstract boolean isCanUseOaid() ;
    @Override
    public abstract  String getOaid() ;
    @Override
    public abstract boolean isTrackingEnabled() ;
    @Override
    public abstract boolean isLimited() ;
}
