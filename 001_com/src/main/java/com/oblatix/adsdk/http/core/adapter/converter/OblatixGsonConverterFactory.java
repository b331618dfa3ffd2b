/*
 * Supplies Retrofit with Gson-backed converters that write request bodies and parse response
 * bodies for any declared type. Each factory holds one Gson. Both converter methods look up that
 * Gson's TypeAdapter for the requested type and pass the Gson and the adapter to the matching
 * converter.
 */
package com.oblatix.adsdk.http.core.adapter.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class OblatixGsonConverterFactory extends Converter.Factory {

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static OblatixGsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static OblatixGsonConverterFactory create(Gson gson) {
        // Rejecting null here means every converter built later can use the Gson without checking
        // it.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new OblatixGsonConverterFactory(gson);
    }

    private final Gson gson;

    private OblatixGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Annotations are not consulted and null is never returned, so Retrofit, which uses the
        // first factory that answers, sends every body type here once this factory is reached.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new OblatixGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new OblatixGsonResponseBodyConverter<>(gson, adapter);
    }
}
