// Stand-in for the JD (JADYun) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.jd.ad.sdk.bl.initsdk;

import com.jd.ad.sdk.dl.baseinfo.JADLocation;

public abstract class JADPrivateController {
    public boolean isCanUseLocation() { return true; }

    public JADLocation getLocation() { return null; }

    public boolean isCanUsePhoneState() { return true; }

    public String getImei() { return ""; }

    public String getOaid() { return ""; }

    public boolean isCanUseIP() { return true; }

    public String getIP() { return ""; }
}
