// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.config;

public class VlionAdError {
    private final int code;
    private final String description;

    public VlionAdError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return String.valueOf(code);
    }

    public String getDesc() {
        return description;
    }

    public String getFullErrorInfo() {
        return code + " " + description;
    }
}
