// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

public abstract class KsCustomController {
    public boolean canReadLocation() { return false; }
    public boolean canUsePhoneState() { return false; }
    public boolean canUseOaid() { return false; }
    public boolean canUseMacAddress() { return false; }
    public boolean canReadInstalledPackages() { return false; }
    public boolean canUseStoragePermission() { return false; }
    public boolean canUseNetworkState() { return false; }
    public String getOaid() { return null; }
    public String getImei() { return null; }
    public String getAndroidId() { return null; }
    public String getMacAddress() { return null; }
    public String[] getImeis() { return null; }
    public android.location.Location getLocation() { return null; }
    public java.util.List<String> getInstalledPackages() { return null; }
}
