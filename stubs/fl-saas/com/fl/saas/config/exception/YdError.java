// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.config.exception;

public class YdError {
    private final int code;
    private final String msg;

    public YdError(String msg) {
        this(-1, msg);
    }

    public YdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** An FL error code carrying the network's own code in its message. */
    public YdError(int code, int networkCode, String msg) {
        this(code, networkCode + ":" + msg);
    }

    public static YdError create(int code, String msg) {
        return new YdError(code, msg);
    }

    public static YdError create(int code, int networkCode, String msg) {
        return new YdError(code, networkCode, msg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
