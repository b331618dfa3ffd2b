// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubix.ssp.open;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }
}
