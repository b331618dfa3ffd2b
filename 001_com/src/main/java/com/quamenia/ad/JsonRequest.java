/*
 * Subclasses send only the text from getBody, encoded as UTF-8, and turn the response text into T
 * through parseBody. Headers, params and post body are fixed to null. A parsed result is paired
 * with a cache entry derived from the response headers, while a JSONException during parsing
 * becomes an error result.
 */
package com.quamenia.ad;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;

/**
 * A request whose body is the JSON built by {@link #getBody()} and whose response
 * is parsed by {@link #parseBody(String)}.
 *
 * @param <T> type of the parsed response
 */
public abstract class JsonRequest<T> extends Request2<T> {
  /**
   * Default charset for JSON request.
   */
  protected static final String PROTOCOL_CHARSET = "UTF-8";

  /**
   * Content type for request.
   */
  private static final String PROTOCOL_CONTENT_TYPE =
          String.format("application/json; charset=%s", PROTOCOL_CHARSET);

  /**
   * Held only while deliverResponse reads listener.
   */
  public final Object listenerLock = new Object();

  public Result2.ResponseListener<T> listener;
  /**
   * Holds the last body text made by getBodyBytes, or the stack trace text if building or encoding
   * failed; in that case the body bytes are null.
   */
  public String requestBody;

  public JsonRequest(String action, Result2.ResponseListener<T> listener, Result2.ErrorListener errorListener) {
    // Uses method code 1 and the engine base URL followed by action, e.g. "Log/platformError".
    super(1, AdManager2.engineUrl() + action, errorListener);
    this.listener = listener;
  }

  public JsonRequest(int method, String url, Result2.ResponseListener<T> listener,
                     Result2.ErrorListener errorListener) {
    super(method, url, errorListener);
    this.listener = listener;
  }

  @Override
  public void deliverResponse(T response) {
    // The listener is copied under the lock and called outside it, so the callback never runs
    // while the lock is held. A null listener drops the response.
    Result2.ResponseListener<T> listener;
    synchronized (listenerLock) {
      listener = this.listener;
    }
    if (listener != null) {
      listener.onResponse(response);
    }
  }

  @Override
  public final String getParamsEncoding() {
    return PROTOCOL_CHARSET;
  }

  @Override
  public final String getBodyContentType() {
    return PROTOCOL_CONTENT_TYPE;
  }

  @Override
  public final byte[] getBodyBytes() {
    try {
      requestBody = getBody();
      return requestBody == null ? null : requestBody.getBytes(PROTOCOL_CHARSET);
    } catch (JSONException | UnsupportedEncodingException e) {
      requestBody = Log.getStackTraceString(e);
      return null;
    }
  }

  @Override
  public final NetworkError parseNetworkError(NetworkError volleyError) {
    Log.getStackTraceString(volleyError);
    return volleyError;
  }

  @Override
  public final Result2<T> parseNetworkResponse(NetworkResponse response) {
    // Decoded with the platform default charset. Exceptions other than JSONException propagate to
    // the caller.
    String json = new String(response.data);
    try {
      T result = parseBody(json);
      Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
      return new Result2<>(result, entry);
    } catch (JSONException e) {
      Log.getStackTraceString(e);
      NetworkError error = new NetworkError(e);
      return new Result2<>(error);
    }
  }

  public abstract T parseBody(String data) throws JSONException;

  @Override
  public final Map<String, String> getHeaders() throws AuthFailureError2 {
    return null;
  }

  @Override
  public final byte[] getPostBody() throws AuthFailureError2 {
    return null;
  }

  @Override
  public final Map<String, String> getParams() throws AuthFailureError2 {
    return null;
  }

  public abstract String getBody() throws JSONException;
}
