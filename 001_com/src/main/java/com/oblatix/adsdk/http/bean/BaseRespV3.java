package com.oblatix.adsdk.http.bean;

import java.util.Map;

/**
 * Response of the international (v3) API: meta with code 200 on success, data, and the raw body.
 */
public class BaseRespV3<T> {
    public Meta meta;
    public int httpCode;
    public T data;
    public String body;

    public static class Meta {
        public int code;
        public String message;
        public Map<String, Object> moreInfo;

        /** An integer from moreInfo, 0 when absent or not a number. */
        public int getMoreInfoInt(String key) {
            if (moreInfo == null || moreInfo.get(key) == null) {
                return 0;
            }
            try {
                return (int) Double.parseDouble(String.valueOf(moreInfo.get(key)));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
