// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubixnow.core.api;

public class UMNError {
    public final String code;
    public final String msg;

    public UMNError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() { return code; }

    public String getMsg() { return msg; }
}
