/*
 * Sends the same request JSON layout as GetAdRequest, built from an AdRequestInfo, to the path
 * "juheCheckAdV2/<lid>", and reads back groups of ads. parseBody expects adpObjectList as an array
 * of arrays and returns one List<AdInfo> per inner array, keeping the order at both levels. Each
 * AdInfo takes its fields from fixed keys of its entry, and its material fields from the required
 * adpparams object.
 */
package com.quamenia.ad;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JuheCheckAdRequest extends JsonRequest {

    public final AdRequestInfo params;

    public JuheCheckAdRequest(String lid, AdRequestInfo params,
                              Result2.ResponseListener<List<List<AdInfo>>> listener, Result2.ErrorListener errorListener) {
        super(
                String.format(Locale.getDefault(), "juheCheckAdV2/%s", lid),
                listener,
                errorListener
        );
        this.params = params;
    }

    @Override
    public Object parseBody(String body) throws JSONException {
        JSONObject object = new JSONObject(body);
        // adpObjectList is required and every element must itself be an array; otherwise
        // getJSONArray throws and no groups are returned.
        JSONArray adpObjectList = object.getJSONArray("adpObjectList");
        List<List<AdInfo>> adGroups = new ArrayList<>();
        // Group i of the result matches inner array i, so a reply [[a,b],[c]] gives two groups, of
        // sizes 2 and 1.
        for (int i = 0; i < adpObjectList.length(); i++) {
            JSONArray array = adpObjectList.getJSONArray(i);
            List<AdInfo> adLists = new ArrayList<>();
            for (int j = 0; j < array.length(); j++) {
                JSONObject adInfo = array.getJSONObject(j);
                AdInfo info = new AdInfo();
                // Adding the object before filling it is harmless: any exception below aborts the
                // whole parse, so a half-filled AdInfo is never returned.
                adLists.add(info);

                // String keys map by fixed pairs (adpcode to title, requestBy to description,
                // deliverId to imageUrl, deductType to landingUrl); missing ones become empty
                // strings.
                info.title = adInfo.optString("adpcode");
                info.description = adInfo.optString("requestBy");
                info.imageUrl = adInfo.optString("deliverId");
                // optInt converts numeric strings and truncates fractions, so a thirdAdpPrice of
                // 12.9 gives width 12; a missing key gives 0.
                info.width = adInfo.optInt("thirdAdpPrice");
                info.height = adInfo.optInt("waterfallLevel");
                info.landingUrl = adInfo.optString("deductType");
                // optDouble returns NaN for a missing or non-numeric deductValue, and the cast
                // keeps it as Float.NaN, so price can be NaN rather than 0.
                info.price = (float) adInfo.optDouble("deductValue");

                // adpparams is required; its appId, appKey and adId fill the material's url, text
                // and icon.
                JSONObject adpparams = adInfo.getJSONObject("adpparams");
                        info.material.url = adpparams.optString("appId");
                        info.material.text = adpparams.optString("appKey");
                        info.material.icon = adpparams.optString("adId");

            }
            adGroups.add(adLists);
        }
        return adGroups;
    }

    @Override
    public String getBody() throws JSONException {
        JSONObject bodyJsonObject = new JSONObject();

        // Same layout as GetAdRequest.getBody; put drops any key whose value is null, so unset
        // boxed fields and the explicitly null keys are left out.
        bodyJsonObject.put("RequestId", params.requestId);
        bodyJsonObject.put("ApiVersion", params.apiVersion);
        bodyJsonObject.put("Timestamp", params.timestamp);

        // SlotInfo
        AdRequestInfo.SlotInfo slotInfo = params.slotInfo;
        {
            JSONObject slotInfoJsonObject = new JSONObject();

            slotInfoJsonObject.put("Pos", slotInfo.pos);
            slotInfoJsonObject.put("Height", slotInfo.height);
            slotInfoJsonObject.put("Width", slotInfo.width);

            bodyJsonObject.put("SlotInfo", slotInfoJsonObject);
        }

        // AppInfo
        AdRequestInfo.AppInfo appInfo = params.appInfo;
        {
            JSONObject appInfoJsonObject = new JSONObject();
            appInfoJsonObject.put("AppName", appInfo.appName);
            appInfoJsonObject.put("AppPackage", appInfo.appPackage);
            appInfoJsonObject.put("AppVersion", appInfo.appVersion);
            appInfoJsonObject.put("IsPaid", appInfo.isPaid);
            bodyJsonObject.put("AppInfo", appInfoJsonObject);
        }

        // DeviceInfo
        AdRequestInfo.DeviceInfo2 deviceInfo = params.deviceInfo;
        {
            JSONObject deviceInfoJsonObject = new JSONObject();
            // Unlike GetAdRequest, OsType comes from the request info and is left out if that
            // field is null.
            deviceInfoJsonObject.put("OsType", deviceInfo.osType);
            deviceInfoJsonObject.put("OsVersion", deviceInfo.osVersion);
            deviceInfoJsonObject.put("Mac", null);
            deviceInfoJsonObject.put("Idfa", null);
            deviceInfoJsonObject.put("Imei", null);
            deviceInfoJsonObject.put("AndroidId", deviceInfo.androidId);
            deviceInfoJsonObject.put("DeviceType", deviceInfo.deviceType);
            deviceInfoJsonObject.put("Vendor", deviceInfo.vendor);
            deviceInfoJsonObject.put("Brand", deviceInfo.brand);
            deviceInfoJsonObject.put("Model", deviceInfo.model);
            deviceInfoJsonObject.put("Dpi", deviceInfo.dpi);
            deviceInfoJsonObject.put("Density", deviceInfo.density);
            deviceInfoJsonObject.put("ScreenHeight", deviceInfo.screenHeight);
            deviceInfoJsonObject.put("ScreenWidth", deviceInfo.screenWidth);
            deviceInfoJsonObject.put("Imsi", null);
            deviceInfoJsonObject.put("NetworkType", deviceInfo.networkType);
            deviceInfoJsonObject.put("OperatorType", deviceInfo.operatorType);
            deviceInfoJsonObject.put("IP", deviceInfo.ip);
            deviceInfoJsonObject.put("UA", deviceInfo.userAgent);
            deviceInfoJsonObject.put("Oaid", deviceInfo.oaid);
            deviceInfoJsonObject.put("BootTime", deviceInfo.bootTime);
            deviceInfoJsonObject.put("UpdateTime", deviceInfo.updateTime);
            bodyJsonObject.put("DeviceInfo", deviceInfoJsonObject);
        }

        // GeoInfo
        AdRequestInfo.GeoInfo geoInfo = params.geoInfo;
        {
            JSONObject geoInfoJsonObject = new JSONObject();
            geoInfoJsonObject.put("Lon", geoInfo.lon);
            geoInfoJsonObject.put("Lat", geoInfo.lat);
            bodyJsonObject.put("GeoInfo", geoInfoJsonObject);
        }

        // UserInfo
        AdRequestInfo.UserInfo userInfo = params.userInfo;
        {
            JSONObject userInfoJsonObject = new JSONObject();
            userInfoJsonObject.put("Age", null);
            userInfoJsonObject.put("Gender", null);
            userInfoJsonObject.put("Keyword", null);
            JSONArray installedPkgs = new JSONArray();
            // Entries are put as Objects, so the list's elements reach the JSONArray unchanged; a
            // null list throws NullPointerException.
            for (Object item : userInfo.installedPkgs) {
                installedPkgs.put(item);
            }

            userInfoJsonObject.put("InstalledPkgs", installedPkgs);
            bodyJsonObject.put("UserInfo", userInfoJsonObject);
        }

        return bodyJsonObject.toString();
    }
}
