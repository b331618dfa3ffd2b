/*
 * Turns Retrofit outcomes into either a success or an AdSDKException and sends each to at most one
 * target: the Retrofit callback if set, else the RxJava observer, else a failure is thrown to the
 * caller of the one-argument methods. Transport exceptions get fixed error codes, non-2xx HTTP
 * statuses get codes by status, and a 2xx body that is a BaseResp or BaseRespV3 still fails when
 * its own result code reports an error.
 */
package com.oblatix.adsdk.http.core.adapter.call;

import com.oblatix.adsdk.R;
import com.oblatix.adsdk.data.model.LocalInfo;
import com.oblatix.adsdk.exception.AdSDKException;
import com.oblatix.adsdk.exception.ErrorCode;
import com.oblatix.adsdk.http.bean.BaseResp;
import com.oblatix.adsdk.http.bean.BaseRespV3;
import com.oblatix.adsdk.util.LogUtil;
import com.oblatix.adsdk.util.Utils;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;

import java.io.IOException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OblatixResponseCallBack<T> implements Callback<T> {

	private final Callback<T> callback;
	private final Observer<? super Response<T>> observer;
	/**
	 * Set by the two-argument overloads before dispatch so the callback receives the Call; it
	 * stays null when only the one-argument methods are used.
	 */
	private Call<T> call;

	public OblatixResponseCallBack() {
		this(null, null);
	}

	public OblatixResponseCallBack(Callback<T> callback, Observer<? super Response<T>> observer) {
		this.callback = callback;
		this.observer = observer;
	}

	private void callFailure(AdSDKException adSDKException) throws AdSDKException {
		if (callback != null) {
			callback.onFailure(OblatixResponseCallBack.this.call, adSDKException);
		} else if (observer != null) {
			observer.onError(adSDKException);
		} else {
			throw adSDKException;
		}
	}

	/**
	 * With neither callback nor observer a success goes nowhere; rawExecute then uses the Response
	 * it already holds.
	 */
	private void callSuccess(Response<T> response) {
		if (callback != null) {
			callback.onResponse(OblatixResponseCallBack.this.call, response);
		} else if (observer != null) {
			observer.onNext(response);
		}
	}

	private static final String DESC_SERVER_EXCEPTION = "Server Exception";

	private String getResultDes(int errorCode,String resultDes){
		if(Utils.isBlankExt(resultDes)){
			// A blank description is replaced by the localized server-exception text plus the
			// code, e.g. error code 1234 gives that text followed by " (1234)"; this needs
			// LocalInfo to hold a Context.
			return LocalInfo.getInstance().getContext().getString(R.string.ad_server_exception)+" ("+errorCode+")";
		}else{
			return resultDes;
		}
	}

	@Override
	public void onFailure(Call<T> call, Throwable throwable) {
		OblatixResponseCallBack.this.call = call;
		// Retrofit's Callback methods cannot throw checked exceptions, so an AdSDKException, which
		// reaches here only when neither callback nor observer is set, is printed instead.
		try {
			onFailure(throwable);
		} catch (AdSDKException e) {
			e.printStackTrace();
		}
	}

	public void onFailure(Throwable throwable) throws AdSDKException {

		throwable.printStackTrace();
		AdSDKException exception;
		// SSLHandshakeException is an IOException, so the certificate checks come first; both
		// branches yield 99991.
		if (throwable instanceof CertPathValidatorException || throwable instanceof CertificateException || throwable instanceof SSLHandshakeException) {
			exception = new AdSDKException(throwable.getMessage(), 99991);
		} else if (throwable instanceof IOException) {
			exception = new AdSDKException(throwable.getMessage(), 99991);
		} else if (throwable instanceof IllegalStateException) {
			exception = new AdSDKException(throwable.getMessage(), 99992);
		} else if (throwable instanceof IllegalArgumentException) {
			exception = new AdSDKException(throwable.getMessage(), 99994);
		} else if (throwable instanceof JsonParseException) {
			exception = new AdSDKException(throwable.getMessage(), 99993);
		}else if (throwable instanceof AdSDKException) {
			exception = (AdSDKException) throwable;
		} else {
			exception = new AdSDKException(throwable.getMessage(), 99996);
		}
		callFailure(exception);
	}

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		OblatixResponseCallBack.this.call = call;
		try {
			onResponse(response);
		} catch (AdSDKException e) {
			e.printStackTrace();
		}
	}


	public void onResponse(Response<T> response) throws AdSDKException {
		// A null response produces no success and no failure.
		if (response != null) {
			LogUtil.d("OblatixAdSdk", "response:" + response.toString());
			if (response.isSuccessful()) {
				if (response.body() instanceof BaseResp) {
					BaseResp baseResp = (BaseResp) response.body();
					int resultCode = baseResp.resultCode;
					if (resultCode != 0) {
						String resultDes = baseResp.resultDes;
						int errorCode = ErrorCode.convertWebErrorCode(resultCode);
						AdSDKException e = new AdSDKException(baseResp.resultCode, DESC_SERVER_EXCEPTION, errorCode, getResultDes(errorCode,resultDes), 1, baseResp);
						callFailure(e);
						return;
					}
				} else if (response.body() instanceof BaseRespV3) {
					BaseRespV3 baseRespV3 = (BaseRespV3) response.body();
					// Copies the HTTP status onto the body so consumers of the parsed body can
					// read it.
					baseRespV3.httpCode = response.code();

					if (baseRespV3.meta == null) {
						// A V3 body without meta counts as a failure with error code -1.
						AdSDKException e = new AdSDKException(DESC_SERVER_EXCEPTION, -1);
						callFailure(e);
						return;
					}

					int errorCode = baseRespV3.meta.code;
					// Only a meta code of 200 counts as success; any other value fails even though
					// the HTTP status was 2xx.
					if (errorCode != 200) {
						String resultDes = baseRespV3.meta.message;
						int errorCodeNew = ErrorCode.convertWebErrorCode(errorCode);
						int deviceCode = baseRespV3.meta.getMoreInfoInt("DEVICE_EXCEPTION");
						AdSDKException e = new AdSDKException(deviceCode, baseRespV3.meta.code, DESC_SERVER_EXCEPTION, errorCodeNew, getResultDes(errorCodeNew,resultDes), 1, baseRespV3);
						callFailure(e);
						return;
					}
				}
				callSuccess(response);
			} else {
				int httpErrorCode = 99995;
				AdSDKException e = null;
				// Statuses without a case keep 99995, so 404 and 500 both report 99995.
				switch (response.code()) {
					case 400:
						httpErrorCode = 99994;
						break;
					case 401:
						httpErrorCode = 99997;
						break;
					case 403:
						httpErrorCode = 99990;
						break;
				}

				if (response.body() instanceof BaseRespV3) {
					BaseRespV3 baseRespV3 = (BaseRespV3) response.body();
					baseRespV3.httpCode = response.code();
					int deviceCode = baseRespV3.meta.getMoreInfoInt("DEVICE_EXCEPTION");
					// Unlike the 2xx path, meta.message is used as is, without the getResultDes
					// fallback.
					e = new AdSDKException(deviceCode, baseRespV3.httpCode, DESC_SERVER_EXCEPTION, httpErrorCode, baseRespV3.meta.message, 1, baseRespV3);
				} else {
					e = new AdSDKException(DESC_SERVER_EXCEPTION, httpErrorCode);
				}
				callFailure(e);
			}
		}
	}
}
