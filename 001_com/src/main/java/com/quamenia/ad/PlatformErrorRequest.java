/*
 * Reports an ad platform error to the engine's Log/platformError action as a JSON object built
 * from ErrorParams, and passes the response text back unparsed.
 */
package com.quamenia.ad;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformErrorRequest extends JsonRequest<String> {
  public final ErrorParams params;

  public PlatformErrorRequest(final ErrorParams params, final Result2.ResponseListener<String> listener,
                              final Result2.ErrorListener errorListener) {
    super("Log/platformError", listener, errorListener);
    this.params = params;
  }

  @Override
  public String getBody() throws JSONException {
    // org.json drops a key whose value is null, so unset ErrorParams fields are left out of the
    // body rather than sent as null.
    JSONObject object = new JSONObject();
    object.put("requestId", params.requestId);
    object.put("ADPCode", params.adCode);
    object.put("Lid", params.lid);
    object.put("adId", params.adId);
    object.put("DeliverId", params.deliverId);
    object.put("RequestBy", params.requestBy);
    object.put("errorMessage", params.errorMessage);
    return object.toString();
  }

  @Override
  public String parseBody(String data) throws JSONException {
    return data;
  }


  /**
   * Plain holder. getBody maps its fields to JSON keys, e.g. adCode becomes ADPCode.
   */
  public static class ErrorParams {
    public String requestId;
    public String adCode;
    public String lid;
    public String adId;
    public String deliverId;
    public String requestBy;
    public String errorMessage;
  }
}
