package com.oblatix.adsdk.exception;

/**
 * Error codes of the ad SDK.
 */
public class ErrorCode {

    /** Base added to a server result code so it cannot collide with the local codes (9999x). */
    public static final int WEB_ERROR_BASE = 110000;

    /** Server result codes are moved into the SDK's own range; 0 stays 0. */
    public static int convertWebErrorCode(int resultCode) {
        if (resultCode == 0) {
            return 0;
        }
        return WEB_ERROR_BASE + resultCode;
    }
}
