package com.quamenia.sdk.api;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad request: the code (slot) id and the wanted size.
 */
public class AdRequest {
    public final String codeId;
    public final int width;
    public final int height;
    public final Map<String, Object> extOption;

    private AdRequest(Builder b) {
        codeId = b.codeId;
        width = b.width;
        height = b.height;
        extOption = b.extOption;
    }

    public static class Builder {
        private String codeId;
        private int width;
        private int height;
        private Map<String, Object> extOption = new HashMap<>();

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setExtOption(Map<String, Object> extOption) {
            this.extOption = extOption;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
