// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.utils;

public class AdErrorInfo extends AdError {
    public AdErrorInfo(int code, String message) {
        super(code, message);
    }
}
