// Stand-in for the Vlion ad SDK (package com.quamenia.rs, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.quamenia.rs.core.config;

public class VlionAdError {
    private final int code;
    private final String message;

    public VlionAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return String.valueOf(code);
    }

    public String getDesc() {
        return message;
    }

    public String getFullErrorInfo() {
        return code + " " + message;
    }
}
