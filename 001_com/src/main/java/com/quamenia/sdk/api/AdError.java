package com.quamenia.sdk.api;

/**
 * An error of the AG SDK: its code and message.
 */
public class AdError {
    public static final AdError ERROR_AD_INIT_FAIL = new AdError(1001, "init fail");
    public static final AdError ERROR_NO_AD = new AdError(40002, "no ad");
    public static final AdError ERROR_EMPTY_CODE_ID = new AdError(40001, "code id is empty");
    public static final AdError ERROR_NETWORK = new AdError(40003, "network error");
    public static final AdError ERROR_NOT_READY = new AdError(40004, "ad not ready");

    private final int errorCode;
    private final String message;

    public AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return errorCode + ":" + message;
    }
}
