// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;

    public AdExposureFailedReason setWinEcpm(int ecpm) { winEcpm = ecpm; return this; }
    public AdExposureFailedReason setAdnType(int t) { return this; }
    public AdExposureFailedReason setAdnName(String n) { return this; }
    public AdExposureFailedReason setAdnMaterialType(int t) { return this; }
    public AdExposureFailedReason setIsShow(int s) { return this; }
    public AdExposureFailedReason setIsClick(int c) { return this; }
    public AdExposureFailedReason setAdRequestId(String id) { return this; }
}
