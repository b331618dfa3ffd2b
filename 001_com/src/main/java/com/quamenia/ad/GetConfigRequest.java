/*
 * Fetches an app's configuration by app id and turns the reply's data.adpList into an AdpData that
 * pairs each adpCode with its appId.
 */
package com.quamenia.ad;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConfigRequest extends JsonRequest {


    public GetConfigRequest(String appID,
                            Result2.ResponseListener listener,
                            Result2.ErrorListener errorListener) {
        // appID is placed in the query string as given, without URL encoding.
        super(String.format(Locale.getDefault(), "get_config_by_app?appId=%s", appID),
                listener,
                errorListener
        );
    }

    @Override
    public Object parseBody(String body) throws JSONException {
        JSONObject root = new JSONObject(body);

        JSONObject data = root.getJSONObject("data");

        AdpData adpData = new AdpData();
        {
            // data and adpList are required and throw JSONException if absent; entries that are
            // not objects are skipped, and missing codes or ids become empty strings.
            JSONArray adpList = data.getJSONArray("adpList");
            for (int i = 0; i < adpList.length(); i++) {
                JSONObject adp = adpList.optJSONObject(i);
                if (adp != null) {
                    adpData.adpList.put(adp.optString("adpCode"), adp.optString("appId"));
                }
            }
        }
        return adpData;
    }

    @Override
    public String getBody() {
        return null;
    }
}
