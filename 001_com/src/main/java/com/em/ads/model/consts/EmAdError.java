package com.em.ads.model.consts;

/**
 * An ad failure: a code and a message. parseErr builds the SDK's own errors from their codes.
 */
public class EmAdError {
    public String code;
    public String msg;

    public EmAdError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static EmAdError parseErr(String code) {
        return parseErr(code, "");
    }

    public static EmAdError parseErr(String code, String extra) {
        String msg;
        switch (code == null ? "" : code) {
            case "9901":
                msg = "no ad filled by any supplier";
                break;
            case "9907":
                msg = "no strategy for this ad slot";
                break;
            case "9915":
                msg = "ad render failed";
                break;
            default:
                msg = "";
                break;
        }
        if (extra != null && !extra.isEmpty()) {
            msg = msg.isEmpty() ? extra : msg + ", " + extra;
        }
        return new EmAdError(code, msg);
    }

    @Override
    public String toString() {
        return "EmAdError{code='" + code + "', msg='" + msg + "'}";
    }
}
