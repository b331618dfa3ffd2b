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

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
