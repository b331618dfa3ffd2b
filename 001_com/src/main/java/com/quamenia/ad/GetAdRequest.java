/*
 * Builds the JSON body for an ad request and turns the ad server's reply into a list of
 * AdMaterial2 objects. Callers fill a RequestParams tree, whose nested parts start as empty
 * objects, and pass it with a position id that becomes the path "GetAd/<id>". getBody flattens
 * that tree into nested JSON sections. parseBody reads the ReturnData array and maps each entry's
 * fields, its CreativeInfo object and its Trackers list onto one AdMaterial2.
 */
package com.quamenia.ad;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAdRequest extends JsonRequest {

    /**
     * Plain data tree for one request; each nested part is created eagerly so getBody can read
     * fields without null checks, but replacing a part with null makes getBody throw
     * NullPointerException.
     */
    public static class RequestParams {
        /**
         * Boxed fields let a slot dimension stay unset; a null value is left out of the body
         * rather than sent.
         */
        public static class SlotInfo {
            public Integer pos;
            public Integer height;
            public Integer width;
        }

        public static class AppInfo {
            public String appName;
            public String appPackage;
            public int appVersion;
            public Boolean isPaid;
        }

        public static class DeviceInfo2 {
            public String osVersion;
            public String androidId;
            public String deviceType;
            public String vendor;
            public String brand;
            public String model;
            public Integer dpi;
            public Float density;
            public Integer screenWidth;
            public Integer screenHeight;
            public String userAgent;
            public String networkType;
            public String operatorType;
            public String ip;
            public String oaid;
            public String bootTime;
            /**
             * Primitive fields such as this and appVersion are always sent, as 0 when never
             * assigned; org.json rejects a NaN or infinite updateTime with a JSONException from
             * getBody.
             */
            public double updateTime;
        }

        public static class GeoInfo {
            public String lon;
            public String lat;
        }

        public static class UserInfo {
            /**
             * Starts empty, giving an empty InstalledPkgs array unless package names are added.
             */
            public List<String> installedPkgs = new ArrayList<>();
        }

        public String requestId;
        public String apiVersion;
        public Long timestamp;
        public SlotInfo slotInfo = new SlotInfo();
        public AppInfo appInfo = new AppInfo();
        public DeviceInfo2 deviceInfo = new DeviceInfo2();
        public GeoInfo geoInfo = new GeoInfo();
        public UserInfo userInfo = new UserInfo();
    }

    public final RequestParams params;

    public GetAdRequest(String zxPosId, RequestParams params,
                        Result2.ResponseListener<List<AdMaterial2>> listener, Result2.ErrorListener errorListener) {
        // The id is inserted as text, so "12" gives the path "GetAd/12"; the locale has no effect
        // on a %s string argument.
        super(
                String.format(Locale.getDefault(), "GetAd/%s", zxPosId),
                listener,
                errorListener
        );
        this.params = params;
    }

    @Override
    public Object parseBody(String body) throws JSONException {
        // A body that is not a JSON object throws JSONException, which fails the whole parse.
        JSONObject rootJsonObject = new JSONObject(body);
        // ReturnData is optional: when it is missing or not an array, the method returns an empty
        // list instead of failing.
        JSONArray sourceJsonArray = rootJsonObject.optJSONArray("ReturnData");
        List<AdMaterial2> adInfoList = new ArrayList<>();
        if (sourceJsonArray != null) {
            for (int i = 0; i < sourceJsonArray.length(); i++) {
                JSONObject jsonObject = sourceJsonArray.getJSONObject(i);

                AdMaterial2 material = new AdMaterial2();

                jsonObject.optString("AdType");
                // Fields are copied by fixed key pairs, e.g. width from Action, height from
                // ShakeOpen, duration from ShakeDB; optInt gives 0 for a missing key.
                material.width = jsonObject.optInt("Action");
                material.height = jsonObject.optInt("ShakeOpen");
                material.duration = jsonObject.optInt("ShakeDB");
                // isNull is true for both a missing key and an explicit JSON null, so either gives
                // a ratio of 0; a Price that is present but not numeric throws JSONException.
                material.ratio = jsonObject.isNull("Price") ? 0 : (float) jsonObject.getDouble("Price");
                // title and desc are never null after this, because optString gives an empty
                // string for a missing key.
                material.title = jsonObject.optString("ClickUrl");
                material.desc = jsonObject.optString("Deeplink");
                jsonObject.optString("Html");
                jsonObject.optString("Adlogo");

                // CreativeInfo is required: getJSONObject throws if it is missing or not an
                // object, and that aborts the parse of every entry, not just this one.
                JSONObject creativeInfo = jsonObject.getJSONObject("CreativeInfo");
                {
                    AdMaterial2.Video video = new AdMaterial2.Video();
                    video.url = creativeInfo.getString("ImgType");

                    // Each of the three arrays below is optional and copied element by element
                    // into a fresh list, so an absent array yields an empty list rather than null.
                    JSONArray tags = creativeInfo.optJSONArray("Txts");
                    List<String> tagList = new ArrayList<>();
                    if (tags != null) {
                        for (int j = 0; j < tags.length(); j++) {
                            tagList.add(tags.getString(j));
                        }
                    }
                    video.tags = tagList;

                    JSONArray keywords = creativeInfo.optJSONArray("Imgs");
                    List<String> keywordList = new ArrayList<>();
                    if (keywords != null) {
                        for (int j = 0; j < keywords.length(); j++) {
                            keywordList.add(keywords.getString(j));
                        }
                    }
                    video.keywords = keywordList;

                    JSONArray categories = creativeInfo.optJSONArray("IconUrls");
                    List<String> categoryList = new ArrayList<>();
                    if (categories != null) {
                        for (int j = 0; j < categories.length(); j++) {
                            categoryList.add(categories.getString(j));
                        }
                    }
                    video.categories = categoryList;

                    material.video = video;
                }

                // Each Trackers entry becomes one Section named by its type with its urls as
                // items; e.g. {"type":"imp","urls":["a","b"]} gives a Section named imp holding
                // two items.
                JSONArray trackers = jsonObject.optJSONArray("Trackers");
                List<AdMaterial2.Section> sections = new ArrayList<>();
                if (trackers != null) {
                    for (int j = 0; j < trackers.length(); j++) {
                        JSONObject trackerInfo = trackers.getJSONObject(j);
                        AdMaterial2.Section section = new AdMaterial2.Section();
                        section.name = trackerInfo.optString("type");
                        JSONArray items = trackerInfo.optJSONArray("urls");
                        List<String> itemList = new ArrayList<>();
                        if (items != null) {
                            for (int k = 0; k < items.length(); k++) {
                                itemList.add(items.getString(k));
                            }
                        }
                        section.items = itemList;

                        sections.add(section);
                    }
                }
                material.sections = sections;

                // Materials keep the order of ReturnData, so index i of the result matches entry i
                // of the reply.
                adInfoList.add(material);
            }
        }
        return adInfoList;
    }

    @Override
    public String getBody() throws JSONException {
        JSONObject bodyJsonObject = new JSONObject();

        // org.json's put removes the key when given null, so any boxed field left null, such as a
        // null timestamp, is absent from the output rather than sent as null.
        bodyJsonObject.put("RequestId", params.requestId);
        bodyJsonObject.put("ApiVersion", params.apiVersion);
        bodyJsonObject.put("Timestamp", params.timestamp);

        // SlotInfo
        RequestParams.SlotInfo slotInfo = params.slotInfo;
        {
            JSONObject slotInfoJsonObject = new JSONObject();

            // With pos null, height 100 and width 200, this section becomes
            // {"Height":100,"Width":200}.
            slotInfoJsonObject.put("Pos", slotInfo.pos);
            slotInfoJsonObject.put("Height", slotInfo.height);
            slotInfoJsonObject.put("Width", slotInfo.width);

            bodyJsonObject.put("SlotInfo", slotInfoJsonObject);
        }

        // AppInfo
        RequestParams.AppInfo appInfo = params.appInfo;
        {
            JSONObject appInfoJsonObject = new JSONObject();
            appInfoJsonObject.put("AppName", appInfo.appName);
            appInfoJsonObject.put("AppPackage", appInfo.appPackage);
            appInfoJsonObject.put("AppVersion", appInfo.appVersion);
            appInfoJsonObject.put("IsPaid", appInfo.isPaid);
            bodyJsonObject.put("AppInfo", appInfoJsonObject);
        }

        // DeviceInfo
        RequestParams.DeviceInfo2 deviceInfo = params.deviceInfo;
        {
            JSONObject deviceInfoJsonObject = new JSONObject();
            // OsType is fixed to Android here instead of coming from DeviceInfo2.
            deviceInfoJsonObject.put("OsType", "Android");
            deviceInfoJsonObject.put("OsVersion", deviceInfo.osVersion);
            // These puts pass null, so Mac, Idfa, Imei and later Imsi never appear in the JSON.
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
        RequestParams.GeoInfo geoInfo = params.geoInfo;
        {
            JSONObject geoInfoJsonObject = new JSONObject();
            geoInfoJsonObject.put("Lon", geoInfo.lon);
            geoInfoJsonObject.put("Lat", geoInfo.lat);
            bodyJsonObject.put("GeoInfo", geoInfoJsonObject);
        }

        // UserInfo
        RequestParams.UserInfo userInfo = params.userInfo;
        {
            JSONObject userInfoJsonObject = new JSONObject();
            // Age, Gender and Keyword are likewise left out by the null puts; only InstalledPkgs
            // is actually sent.
            userInfoJsonObject.put("Age", null);
            userInfoJsonObject.put("Gender", null);
            userInfoJsonObject.put("Keyword", null);
            JSONArray installedPkgs = new JSONArray();
            // A null installedPkgs list throws NullPointerException here; an empty one gives an
            // empty array.
            for (String item : userInfo.installedPkgs) {
                installedPkgs.put(item);
            }

            userInfoJsonObject.put("InstalledPkgs", installedPkgs);
            bodyJsonObject.put("UserInfo", userInfoJsonObject);
        }

        return bodyJsonObject.toString();
    }
}
