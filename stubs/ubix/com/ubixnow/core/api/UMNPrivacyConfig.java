// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubixnow.core.api;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public abstract class UMNPrivacyConfig {
    public boolean isCanUseMacAddress() { return true; }

    public String getMacAddress() { return ""; }

    public boolean isW() { return true; }

    public boolean isCanUseWriteExternal() { return true; }

    public boolean isO() { return true; }

    public String getA() { return ""; }

    public String getDevImei() { return ""; }

    public boolean isCanUsePhoneState() { return true; }

    public boolean isCanUseLocation() { return true; }

    public boolean appList() { return true; }

    public List<String> getAppList() { return Collections.emptyList(); }

    public Location getLocation() { return null; }

    public boolean isA() { return true; }

    public String getO() { return ""; }
}
