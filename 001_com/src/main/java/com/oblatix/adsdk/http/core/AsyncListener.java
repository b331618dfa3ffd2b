package com.oblatix.adsdk.http.core;

/**
 * Subclasses must handle results; onError does nothing unless overridden.
 */
public abstract class AsyncListener<Result, Error> {

	
	/**
	 * 异步回调接口
	 * @param t
	 */
	public abstract void onResult(Result t);

	/**
	 * 异步回调接口
	 *
	 * @param e
	 */
	public void onError(Error e){}
}
