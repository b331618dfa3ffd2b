// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api.model;

public class SplashAdExtraData {
    public void setDisableShakeStatus(boolean b) { }
    public void setDisableRotateStatus(boolean b) { }
    public void setDisableSlideStatus(boolean b) { }
}
