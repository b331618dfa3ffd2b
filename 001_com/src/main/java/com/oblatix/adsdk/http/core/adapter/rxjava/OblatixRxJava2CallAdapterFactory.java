package com.oblatix.adsdk.http.core.adapter.rxjava;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets an API method return {@code Observable<T>} or {@code Observable<Response<T>>}: the call runs
 * on subscription and its response is checked by {@link OblatixResponseObserver} like a call's.
 */
public final class OblatixRxJava2CallAdapterFactory extends CallAdapter.Factory {

    public static OblatixRxJava2CallAdapterFactory create() {
        return new OblatixRxJava2CallAdapterFactory();
    }

    private OblatixRxJava2CallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Observable.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type inner = getParameterUpperBound(0, (ParameterizedType) returnType);
        final boolean wantsResponse = getRawType(inner) == Response.class && inner instanceof ParameterizedType;
        final Type bodyType = wantsResponse ? getParameterUpperBound(0, (ParameterizedType) inner) : inner;
        return new CallAdapter<Object, Observable<?>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public Observable<?> adapt(final Call<Object> call) {
                Observable<Response<Object>> checked = new Observable<Response<Object>>() {
                    @Override
                    protected void subscribeActual(Observer<? super Response<Object>> observer) {
                        observer.onSubscribe(Disposables.empty());
                        OblatixResponseObserver<Object> checker = new OblatixResponseObserver<>(observer);
                        Response<Object> response;
                        try {
                            response = call.clone().execute();
                        } catch (Throwable t) {
                            checker.onError(t);
                            return;
                        }
                        checker.onNext(response);
                        checker.onComplete();
                    }
                };
                return wantsResponse ? checked : checked.map(Response::body);
            }
        };
    }
}
