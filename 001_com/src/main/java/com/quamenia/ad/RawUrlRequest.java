/*
 * Requests a caller-supplied full URL, sends no body, and returns the raw response text from
 * parseBody unchanged.
 */
package com.quamenia.ad;

import org.json.JSONException;

public class RawUrlRequest extends JsonRequest {

    public RawUrlRequest(String url,
                         Result2.ResponseListener listener,
                         Result2.ErrorListener errorListener) {
        super(
                0,
                url,
                listener,
                errorListener
        );
    }

    @Override
    public Object parseBody(String body) throws JSONException {
        return body;
    }

    @Override
    public String getBody() throws JSONException {
        return null;
    }
}
