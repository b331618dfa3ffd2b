// Stand-in for the zm fission (feisuo) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.zm.fissionsdk.api.interfaces;

public interface IFissionRuntime {
    default String getAndroidId() { return null; }
    default int getCarrier() { return 0; }
    default int getDeviceType() { return 0; }
    default String getImei() { return null; }
    default double getLatitude() { return 0; }
    default double getLongitude() { return 0; }
    default String getMac() { return null; }
    default int getNetworkType() { return 0; }
    default String getOAid() { return null; }
    default String getUid() { return null; }
    default boolean isLogin() { return false; }
}
