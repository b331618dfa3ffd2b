// Stand-in for the Domob ad SDK: called members only; ads are stubs.adnet placeholders.
package com.domob.sdk.common.config;

public class DMAdConfig {
    private String codeId;
    private String requestId;

    public DMAdConfig setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public DMAdConfig setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public DMAdConfig setRewardTime(int seconds) {
        return this;
    }

    public DMAdConfig setTemplateViewSize(int widthDp, int heightDp) {
        return this;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getRequestId() {
        return requestId;
    }
}
