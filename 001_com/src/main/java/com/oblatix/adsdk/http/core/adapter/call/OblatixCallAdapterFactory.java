/*
 * Lets Retrofit return OblatixCall for service methods declared with that type, wrapping each
 * Retrofit Call without changing the request.
 */
package com.oblatix.adsdk.http.core.adapter.call;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets service methods declare OblatixCall<Foo> as their return type.
 */
public final class OblatixCallAdapterFactory extends CallAdapter.Factory {
	public static final CallAdapter.Factory INSTANCE = new OblatixCallAdapterFactory();

	private Type getCallResponseType(Type returnType) {
		if (!(returnType instanceof ParameterizedType)) {
			throw new IllegalArgumentException(
					"Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
		}

		// Uses the upper bound of the first type argument, so OblatixCall<? extends Foo> and
		// OblatixCall<Foo> both decode the body as Foo.
		return getParameterUpperBound(0, (ParameterizedType) returnType);
	}

	@Override
	public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
		if (getRawType(returnType) != OblatixCall.class) {
			// Returning null makes Retrofit try the next registered factory, such as the RxJava2
			// adapter.
			return null;
		}

		final Type responseType = getCallResponseType(returnType);
		return new CallAdapter<OblatixCall<?>, Object>() {
			@Override
			public OblatixCall<?> adapt(Call call) {
				return new OblatixCall<>(call);
			}

			@Override
			public Type responseType() {
				return responseType;
			}
		};
	}
}
