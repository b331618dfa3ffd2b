/*
 * Wraps a Retrofit Call so service methods can return it. enqueue routes the Retrofit callback
 * through OblatixResponseCallBack, which turns error bodies and exceptions into failures, then
 * posts the results to the main thread through one shared Handler; execute and rawExecute run the
 * same checks synchronously and throw AdSDKException instead.
 */
package com.oblatix.adsdk.http.core.adapter.call;

import android.os.Handler;
import android.os.Looper;

import com.oblatix.adsdk.exception.AdSDKException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OblatixCall<T> {

	private static final String TAG = "OblatixCall";

	private static Handler handler = new Handler(Looper.getMainLooper());

	private Call<T> call;

	public OblatixCall(Call<T> call) {
		this.call = call;
	}

	public void cancel() {
		call.cancel();
	}

	public void enqueue(final OblatixCallback<T> callback) {
		if (callback != null) {
			callback.onPrepare(OblatixCall.this);
		}

		rawEnqueue(new Callback<T>() {
			@Override
			public void onFailure(Call<T> call, final Throwable throwable) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onFailure(OblatixCall.this, throwable);
						}
					}
				});
			}

			@Override
			public void onResponse(Call<T> call, final Response<T> response) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							// Passes the body only for a 2xx response; otherwise the callback sees
							// null rather than a failure.
							if (response != null && response.isSuccessful()) {
								callback.onResponse(OblatixCall.this, response.body());
							} else {
								callback.onResponse(OblatixCall.this, null);
							}
						}
					}
				});
			}
		});
	}

	public T execute() throws AdSDKException {
		// Throws for error bodies and transport failures, so a return here means the response
		// passed those checks.
		Response<T> response = rawExecute();

		if (response != null && response.isSuccessful()) {
			return response.body();
		} else {
			return null;
		}
	}

	public boolean isCanceled() {
		return call.isCanceled();
	}

	public boolean isExecuted() {
		return call.isExecuted();
	}

	public void rawEnqueue(Callback<T> callback) {
		call.enqueue(new OblatixResponseCallBack<>(callback,null));
	}

	/**
	 * With no callback or observer, OblatixResponseCallBack throws. The catch sends that
	 * AdSDKException through onFailure, which rethrows it unchanged and maps any other Throwable
	 * to an AdSDKException.
	 */
	public Response<T> rawExecute() throws AdSDKException {
		final OblatixResponseCallBack<T> responseCallBack = new OblatixResponseCallBack<>();
		try {
			// A Retrofit Call runs only once; a second execute throws IllegalStateException, which
			// onFailure maps to error code 99992.
			Response<T> response = call.execute();
			responseCallBack.onResponse(response);
			return response;
		} catch (Throwable temp) {
			responseCallBack.onFailure(temp);
		}
		// Java requires a return after the catch even though onFailure throws on this path.
		return null;
	}

	public Request request() {
		return call.request();
	}

}
