package com.oblatix.adsdk.exception;

/**
 * Failure of an ad SDK request: a transport, HTTP or server result code with its description.
 */
public class AdSDKException extends BaseException {

    public AdSDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public AdSDKException(int code, String message, int errorCode, String resultDes, int retryCount, Object object) {
        super(code, message, errorCode, resultDes, retryCount, object);
    }

    public AdSDKException(int deviceCode, int code, String message, int errorCode, String resultDes, int retryCount, Object object) {
        super(deviceCode, code, message, errorCode, resultDes, retryCount, object);
    }
}
