// Stand-in for the QiMing ADX (ja) SDK internals the repo's com/ja fragments use: called members only.
package com.ja.adx.qiming.internal;

/** Ids of the SDK's own layout and views; the SDK's resources are not part of this build. */
public class ResIds {
    public static int activityLayout = 0;
    public static int bottomLayoutId = 0x7e000001;
    public static int videoContainerId = 0x7e000002;
    public static int errorViewId = 0x7e000003;
    public static int contentLayoutId = 0x7e000004;
    public static int containerLayoutId = 0x7e000005;
    public static int titleViewId = 0x7e000006;
    public static int backLayoutId = 0x7e000007;
    public static int refreshLayoutId = 0x7e000008;
    public static int progressBarId = 0x7e000009;
    public static int errorTextViewId = 0x7e00000a;
}
