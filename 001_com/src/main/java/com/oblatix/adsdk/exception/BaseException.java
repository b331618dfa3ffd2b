/*
 * A checked exception that carries, besides its message and optional cause, an integer code, an
 * error code, a result description, a retry count, a device code and an attached object. Every
 * constructor delegates down the chain to one of the two full constructors, which differ only in
 * whether a cause is passed to Exception, and both hand the values to init.
 */
package com.oblatix.adsdk.exception;

public class BaseException extends Exception {
    private int code;
    private int mErrorCode;
    private String mResultDes;
    /**
     * Every constructor ends in init, which overwrites this initializer, so the shorter
     * constructors yield a retry count of 0, not 1; for example BaseException(5) passes through
     * (null, 5, null, 0) and ends with retryCount 0, code 0 and deviceCode 0.
     */
    private int mRetryCount = 1;
    /**
     * Can be replaced after construction through setObject, so a handler may attach context to an
     * exception already built.
     */
    private Object mObject;
    private int deviceCode = 0;

    public BaseException(int errorCode) {
        this(errorCode, null);
    }

    public BaseException(int errorCode, String resultDes) {
        this(null, errorCode, resultDes);
    }

    public BaseException(String message, int errorCode) {
        this(message, errorCode, null);
    }

    public BaseException(String message, int errorCode, String resultDes) {
        this(message, errorCode, resultDes, 0);
    }

    public BaseException(String message, int errorCode, String resultDes, Throwable throwable) {
        this(0, 0, message, errorCode, resultDes, 0, null, throwable);
    }

    public BaseException(String message, int errorCode, int retryCount) {
        this(message, errorCode, null, retryCount);
    }

    public BaseException(String message, int errorCode, String resultDes, int retryCount) {
        this(message, errorCode, resultDes, retryCount, null);
    }

    public BaseException(String message, int errorCode, String resultDes, int retryCount, Object object) {
        this(0, 0, message, errorCode, resultDes, retryCount, object);
    }

    public BaseException(int code, String message, int errorCode, String resultDes, int retryCount, Object object) {
        this(0, code, message, errorCode, resultDes, retryCount, object);
    }

    public BaseException(int deviceCode, int code, String message, int errorCode, String resultDes, int retryCount, Object object) {
        super(message);
        init(deviceCode, code, errorCode, resultDes, retryCount, object);
    }

    public BaseException(int deviceCode, int code, String message, int errorCode, String resultDes, int retryCount, Object object, Throwable throwable) {
        super(message, throwable);
        init(deviceCode, code, errorCode, resultDes, retryCount, object);
    }


    private void init(int deviceCode, int code, int errorCode, String resultDes, int retryCount, Object object) {
        this.deviceCode = deviceCode;
        this.code = code;
        mResultDes = resultDes;
        mErrorCode = errorCode;
        mRetryCount = retryCount;
        mObject = object;
    }

    public int getCode() {
        return code;
    }

    public int getDeviceCode() {
        return deviceCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public Object getObject() {
        return mObject;
    }

    public String getResultDes() {
        return mResultDes;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public void setObject(Object object) {
        this.mObject = object;
    }


}
