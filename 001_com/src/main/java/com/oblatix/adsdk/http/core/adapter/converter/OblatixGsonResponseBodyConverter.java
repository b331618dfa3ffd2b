package com.oblatix.adsdk.http.core.adapter.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.oblatix.adsdk.http.bean.BaseResp;
import com.oblatix.adsdk.http.bean.BaseRespV3;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Reads a JSON response; BaseResp and BaseRespV3 bodies also keep the raw JSON in their body field.
 */
final class OblatixGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    OblatixGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String json = value.string();
            T result = adapter.fromJson(json);
            if (result instanceof BaseResp) {
                ((BaseResp) result).body = json;
            } else if (result instanceof BaseRespV3) {
                ((BaseRespV3<?>) result).body = json;
            }
            return result;
        } finally {
            value.close();
        }
    }
}
