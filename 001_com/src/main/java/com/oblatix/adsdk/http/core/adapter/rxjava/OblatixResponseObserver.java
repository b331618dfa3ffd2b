/*
 * Passes a stream of Retrofit responses to an OblatixResponseCallBack built around the downstream
 * observer. Each response and each error goes to that callback, and completion goes straight to
 * the child. An AdSDKException thrown by the callback is printed rather than passed on.
 */
package com.oblatix.adsdk.http.core.adapter.rxjava;

import com.oblatix.adsdk.exception.AdSDKException;
import com.oblatix.adsdk.http.core.adapter.call.OblatixResponseCallBack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

final class OblatixResponseObserver<T> implements Observer<Response<T>> {

    private static final String TAG = "OblatixResponseObserver";

    private final Observer<? super Response<T>> child;

    public OblatixResponseObserver(Observer<? super Response<T>> child) {
        this.child = child;
        callback = new OblatixResponseCallBack<>(null, child);
    }

    @Override
    public void onComplete() {
        child.onComplete();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    private OblatixResponseCallBack callback;

    @Override
    public void onError(Throwable t) {
        try {
            // Only AdSDKException is caught; any other exception from the callback leaves this
            // method.
            callback.onFailure(t);
        } catch (AdSDKException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNext(Response<T> response) {
        try {
            callback.onResponse(response);
        } catch (AdSDKException e) {
            e.printStackTrace();
        }
    }


}
