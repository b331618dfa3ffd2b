// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media;

public class AdbidAdapterError extends AdbidError {
    public static final AdbidAdapterError NOT_INITIALIZED = new AdbidAdapterError(-1, "sdk not initialized");
    public static final AdbidAdapterError LOAD_TIMEOUT = new AdbidAdapterError(-2, "timed out");

    public AdbidAdapterError(int code, String message) {
        super(code, message);
    }

    public AdbidAdapterError(int code, Throwable cause) {
        super(code, String.valueOf(cause));
    }
}
