// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubix.ssp.open;

import java.util.List;

public class UBiXAdPrivacyManager {
    boolean canUseLocation = true;
    boolean canUseWifiState = true;
    boolean canUseWriteExternal = true;
    boolean canUseMacAddress = true;
    boolean canUseOaid = true;
    boolean canUsePhoneState = true;
    boolean canGetAppList = true;
    boolean canUseAndroidId = true;
    double longitude;
    double latitude;
    List<String> appList;
    String devImei;
    String devOaid;
    String androidId;
    String macAddress;

    public static class Builder {
        private final UBiXAdPrivacyManager m = new UBiXAdPrivacyManager();

        public Builder setCanUseLocation(boolean b) { m.canUseLocation = b; return this; }

        public Builder setCanUseWifiState(boolean b) { m.canUseWifiState = b; return this; }

        public Builder setCanUseWriteExternal(boolean b) { m.canUseWriteExternal = b; return this; }

        public Builder setCanUseMacAddress(boolean b) { m.canUseMacAddress = b; return this; }

        public Builder setCanUseOaid(boolean b) { m.canUseOaid = b; return this; }

        public Builder setCanUsePhoneState(boolean b) { m.canUsePhoneState = b; return this; }

        public Builder setCanGetAppList(boolean b) { m.canGetAppList = b; return this; }

        public Builder setCanUseAndroidId(boolean b) { m.canUseAndroidId = b; return this; }

        public Builder setLocation(double longitude, double latitude) { m.longitude = longitude; m.latitude = latitude; return this; }

        public Builder setAppList(List<String> list) { m.appList = list; return this; }

        public Builder setDevImei(String s) { m.devImei = s; return this; }

        public Builder setDevOaid(String s) { m.devOaid = s; return this; }

        public Builder setAndroidId(String s) { m.androidId = s; return this; }

        public Builder setMacAddress(String s) { m.macAddress = s; return this; }

        public UBiXAdPrivacyManager build() { return m; }
    }
}
