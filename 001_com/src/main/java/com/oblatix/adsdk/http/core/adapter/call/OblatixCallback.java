package com.oblatix.adsdk.http.core.adapter.call;

/**
 * OblatixCall.enqueue calls onPrepare on the caller's thread, the others on the main thread.
 */
public interface OblatixCallback<T> {
	void onFailure(OblatixCall<T> call, Throwable temp);

	void onPrepare(OblatixCall<T> call);

	void onResponse(OblatixCall<T> call, T response);
}
