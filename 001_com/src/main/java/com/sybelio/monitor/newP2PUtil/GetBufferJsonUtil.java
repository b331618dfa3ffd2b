/*
 * Builds JSON command strings for a device and reads the JSON it sends back. Each request is a
 * BaseMethodBean envelope of methodName, an arg payload and a random requestId. Property commands
 * use getProperty or setProperty with a propertyName and, for sets, a propertyValue. Each builder
 * overwrites requestCommonId with its new id, and getOffsetList accepts a preset reply only when
 * its id equals that latest value, so building any other request first makes that reply be
 * dropped. Payloads holding org.json objects go through the private toJson, parse methods pass
 * decoded fields to a ParseCommonBufferCallback, and saveConfigToLocal merges care-mode settings
 * into shared preferences.
 */
package com.sybelio.monitor.newP2PUtil;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sybelio.monitor.bean.BLECfgNetWorkBean;
import com.sybelio.monitor.bean.BabyCareModeBean;
import com.sybelio.monitor.newP2PUtil.bean.BasicMultipleObjBean;
import com.sybelio.monitor.newP2PUtil.bean.BasicObjBean;
import com.sybelio.monitor.newP2PUtil.bean.GetZoomTimesBean;
import com.sybelio.monitor.newP2PUtil.bean.GetZoomTimesValueBean;
import com.sybelio.monitor.newP2PUtil.bean.PrivacyAreaSingleBean;
import com.sybelio.monitor.newP2PUtil.bean.QuerySdVideoRecordBean;
import com.sybelio.monitor.newP2PUtil.bean.SetAreaAlarmBean;
import com.sybelio.monitor.newP2PUtil.bean.SetAreaAlarmItemBean;
import com.sybelio.monitor.newP2PUtil.bean.SetAreaAlarmPropertyBean;
import com.sybelio.monitor.newP2PUtil.bean.SetCloudAiSwitchBean;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its only per-request state is requestCommonId; each method creates its own Gson, so builders
 * share nothing else.
 */
public class GetBufferJsonUtil {
    /**
     * Property name used by both getAreaAlarmSwitch and setAreaAlarmSwitch, so the get and set
     * requests always name the same property.
     */
    public final String areaAlarmSwitch = "areaAlarmSwitch";
    /**
     * Created lazily by getInstance with a check, a class lock and then a second check, so
     * concurrent first callers end up sharing one object.
     */
    private static GetBufferJsonUtil instance;

    public static GetBufferJsonUtil getInstance() {
        if (instance == null) {
            synchronized (GetBufferJsonUtil.class) {
                if (instance == null) {
                    instance = new GetBufferJsonUtil();
                }
            }
        }
        return instance;
    }


    /**
     * Id of the most recently built request. Each builder overwrites it through randomRequestId
     * and getOffsetList reads it to match replies, so it reflects only the last request, not one
     * per outstanding call.
     */
    public int requestCommonId = 0;

    /**
     * Picks a six-digit id and records it as the latest request id before returning it.
     */
    public int randomRequestId() {
        // Math.random() is in [0, 1), so the factor is in [1, 10) and times 100000 gives [100000,
        // 1000000); the int cast truncates to 100000..999999. Example: 0.5 gives 5.5 * 100000 =
        // 550000. Ids are random, not sequential, so two requests can draw the same value.
        int requestId = (int) ((Math.random() * 9 + 1) * Math.pow(10, 5));
        // Stored before returning so that a reply can later be compared with the id of the request
        // just built.
        this.requestCommonId = requestId;
        return requestId;
    }


    /**
     * Asks for the stored preset list. Its reply is parsed by getOffsetList, which compares ids
     * with the value set here, so the reply has to be parsed before another request is built.
     */
    public String getPresetList() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getPreset";
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * Builds a setPreset command; setType selects the operation and presetId names the preset it
     * applies to.
     */
    public String setPreset(int setType, long presetId, String presetName) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setPreset";
        MethodArgBean arg = new MethodArgBean();
        arg.setType = setType;
        // Only setType 0 or 3 carries a name. For other types presetName keeps the bean's default,
        // and if that default is null Gson's default settings leave the field out of the output.
        if (0 == setType || 3 == setType) {
            arg.presetName = presetName;
        }
        arg.presetId = presetId;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }


    /**
     * Builds the same setPreset envelope with setType fixed at 1, but assembles it with org.json.
     * presetId is therefore written as the string passed in rather than as a number, and
     * presetName is included whenever it is non-null.
     */
    public String delPreset(String presetNum, String presetName) {
        JSONObject jsonObject = new JSONObject();
        JSONObject arg = new JSONObject();
        try {
            jsonObject.put("methodName", "setPreset");
            arg.put("setType", 1);
            arg.put("presetName", presetName);
            arg.put("presetId", presetNum);
            jsonObject.put("arg", arg);
            jsonObject.put("requestId", randomRequestId());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when org.json throws JSONException; callers then get an empty string
        // instead of a command.
        return "";
    }

    /**
     * Turns a preset-list reply into its entries. It returns a new list, which is empty for null
     * or empty input, a null arg, or a reply whose id differs from the latest request id.
     */
    public List<GetPresetBean.Arg> getOffsetList(String json) {
        List<GetPresetBean.Arg> offsetList = new ArrayList<GetPresetBean.Arg>();
        if (!TextUtils.isEmpty(json)) {
            GetPresetBean bean = new Gson().fromJson(json, GetPresetBean.class);
            // The id check ties the reply to the last built request. If getPresetList produced
            // 550000 and a later builder replaced requestCommonId with 123456, a reply carrying
            // 550000 is ignored.
            if (bean.requestId == getRequestCommonId() && bean.arg != null) {
                offsetList.addAll(bean.arg);
            }
        }
        return offsetList;
    }


    /**
     * Sends the whole list of alarm areas as the areaAlarm property; the list is serialized as
     * given, so an empty list sends an empty areaValue.
     */
    public String setAreaAlarmBean(List<SetAreaAlarmItemBean> areaValue) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        SetAreaAlarmBean arg = new SetAreaAlarmBean();
        arg.propertyName = "areaAlarm";
        SetAreaAlarmPropertyBean value = new SetAreaAlarmPropertyBean();
        // alarmType is fixed at 1 for every area list this builder sends.
        value.alarmType = 1;
        value.areaValue = areaValue;
        arg.propertyValue = value;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }


    /**
     * Get requests set only propertyName and leave the value unset, so the device receives just
     * the name of the property to read.
     */
    public String getAreaAlarm() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        SetAreaAlarmBean arg = new SetAreaAlarmBean();
        arg.propertyName = "areaAlarm";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }


    /**
     * The boolean goes straight into propertyValue, so the JSON carries true or false for
     * cloudAISwitch.
     */
    public String setCloudAISwitch(boolean isOpen) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        SetCloudAiSwitchBean arg = new SetCloudAiSwitchBean();
        arg.propertyName = "cloudAISwitch";
        arg.propertyValue = isOpen;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * Same name-only getProperty shape as getAreaAlarm, with SetCloudAiSwitchBean used just to
     * hold the name.
     */
    public String getCloudAISwitch() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        SetCloudAiSwitchBean arg = new SetCloudAiSwitchBean();
        arg.propertyName = "cloudAISwitch";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * Reads detectTime with the same name-only getProperty shape.
     */
    public String getDetectTimeProperty() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        SetCloudAiSwitchBean arg = new SetCloudAiSwitchBean();
        arg.propertyName = "detectTime";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }


    public String getAreaAlarmSwitch() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        SetCloudAiSwitchBean arg = new SetCloudAiSwitchBean();
        arg.propertyName = areaAlarmSwitch;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * Uses the shared areaAlarmSwitch constant, matching getAreaAlarmSwitch, with the boolean as
     * propertyValue.
     */
    public String setAreaAlarmSwitch(boolean isOpen) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        SetCloudAiSwitchBean arg = new SetCloudAiSwitchBean();
        arg.propertyName = areaAlarmSwitch;
        arg.propertyValue = isOpen;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }


    /**
     * Builds a setPlaybackSpeed command whose arg is a plain map rather than a bean.
     */
    public String setPlayBackSpeed(int speed, boolean isEnableConDecode) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setPlaybackSpeed";
        // A LinkedHashMap keeps insertion order, so the JSON lists speed before skipFrame; the
        // isEnableConDecode flag travels under the key skipFrame.
        LinkedHashMap arg = new LinkedHashMap();
        arg.put("speed", speed);
        arg.put("skipFrame", isEnableConDecode);
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    public String getPlayBackSpeed() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getPlaybackSpeed";
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * Asks for a key frame; the command carries only a method name and an id.
     */
    public String forceKeyframe() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "forceKeyframe";
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * Builds the configureWifiAndUser command carrying network credentials, the account, a device
     * code and the phone's time zone offset in minutes.
     */
    public String setBleNetInfo(String ssid, String psw, String account, String deviceId) {
        // getRawOffset ignores daylight saving, so the value is the standard offset. For a zone
        // eight hours ahead of UTC it is 28800000 ms, which becomes 480 minutes; zones west of UTC
        // give negative minutes.
        TimeZone timeZone = TimeZone.getDefault();
        int min = timeZone.getRawOffset() / (1000 * 60);// 因为TimeZone.getRawOffset()获取的是毫秒，所以除以1000*60
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "configureWifiAndUser";
        BLECfgNetWorkBean arg = new BLECfgNetWorkBean();
        arg.account = account;
        arg.ssid = ssid;
        arg.passwd = psw;
        // The base URL comes from the monitor.bleBaseUrl system property when it is set; otherwise
        // the built-in default string is used.
        arg.baseUrl = System.getProperty("monitor.bleBaseUrl", "http://www.vendor-app.example/smart-camera-ucenter/");
        arg.timeZone = min;
        arg.enType = 3;
        // The deviceId argument is sent under the field name code.
        arg.code = deviceId;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * Reads the boolean arg of an incoming video-call message; null or empty input yields false
     * without parsing.
     */
    public boolean parseDeviceVideoCall(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        BaseMethodBean bean = new Gson().fromJson(json, BaseMethodBean.class);
        // This path expects arg to be a JSON boolean, which Gson reads into a Boolean that is then
        // unboxed.
        return (boolean) bean.arg;
    }

    /**
     * Reply to a device-initiated video call. Unlike the other builders it sets retCode, passed
     * straight through from the caller, and no arg.
     */
    public String getVideoReplyMsg(int retCode) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "deviceVideoCall";
        bean.requestId = randomRequestId();
        bean.retCode = retCode;
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * App-initiated video call; the status flag is the whole arg rather than a property object.
     */
    public String getVideoCallMsg(boolean status) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "appVideoCall";
        bean.requestId = randomRequestId();
        bean.arg = status;
        return new Gson().toJson(bean, BaseMethodBean.class);
    }




    /**
     * Writes pir_detection_switch with the boolean as its value.
     */
    public String setPirSwitch(boolean isOpen) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        SetCloudAiSwitchBean arg = new SetCloudAiSwitchBean();
        arg.propertyName = "pir_detection_switch";
        arg.propertyValue = isOpen;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    public String getPirSwitch() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        SetCloudAiSwitchBean arg = new SetCloudAiSwitchBean();
        arg.propertyName = "pir_detection_switch";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * The sensitivity is sent as a plain integer; no range check is made here.
     */
    public String setPirSensitivity(int sensitivity) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        SetCloudAiSwitchBean arg = new SetCloudAiSwitchBean();
        arg.propertyName = "pir_detection_sensitivity";
        arg.propertyValue = sensitivity;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    public String getPirSensitivity() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        SetCloudAiSwitchBean arg = new SetCloudAiSwitchBean();
        arg.propertyName = "pir_detection_sensitivity";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * Asks for recorded video between two times; both values are passed through unchanged, with no
     * check that start precedes end.
     */
    public String getVideoRecord(long startTime, long endTime) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getVideoRecords";
        QuerySdVideoRecordBean arg = new QuerySdVideoRecordBean();
        arg.startTime = startTime;
        arg.endTime = endTime;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }


    /**
     * Reads zoom_times with the name-only getProperty shape.
     */
    public String getZoomProperty() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        GetZoomTimesBean arg = new GetZoomTimesBean();
        arg.propertyName = "zoom_times";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * Wraps current in a GetZoomTimesValueBean, so the zoom travels as an object with a current
     * field rather than as a bare number.
     */
    public String setZoomProperty(float current) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        GetZoomTimesBean arg = new GetZoomTimesBean();
        arg.propertyName = "zoom_times";
        GetZoomTimesValueBean values = new GetZoomTimesValueBean();
        values.current = current;
        arg.propertyValue = values;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }


    /**
     * Reads soundDetect2, the property that setSoundDetectSwitch writes.
     */
    public String getSoundDetect() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "soundDetect2";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }


    /**
     * Sends the sound detection switch and sensitivity together as one object under soundDetect2.
     */
    public String setSoundDetectSwitch(boolean isChecked, int sensitivity) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "soundDetect2";
        JSONObject propertyObj = new JSONObject();
        // If JSONException is thrown, propertyObj keeps only the keys added so far and the request
        // is still built with them.
        try {
            propertyObj.put("switch", isChecked);
            propertyObj.put("sensitivity", sensitivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        arg.propertyValue = propertyObj;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        // propertyValue is an org.json JSONObject, and plain Gson would reflect over its internal
        // fields instead of writing its keys, so the private toJson with its custom serializers is
        // used.
        return toJson(bean);
    }


    public String getFaceCoverDetection() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "faceCoverDetection";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }


    /**
     * The value is a plain Boolean, so toJson gives the same output plain Gson would.
     */
    public String setFaceCoverDetection(boolean isChecked) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "faceCoverDetection";
        arg.propertyValue = isChecked;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return toJson(bean);
    }


    /**
     * Reads privacyArea with the name-only getProperty shape.
     */
    public String getPrivacyArea() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "privacyArea";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * Sends the privacy mask switch together with at most one area.
     */
    public String setPrivacyArea(boolean isOn, PrivacyAreaSingleBean area) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "privacyArea";
        JSONObject propertyObj = new JSONObject();
        JSONArray areaJsonArray = new JSONArray();
        try {
            propertyObj.put("switch", isOn);
            // With a null area only switch is sent and areaValue is left out, so the device
            // receives no area list.
            if (area != null) {
                // The bean is turned into a string by Gson and reparsed with org.json so it can
                // sit inside propertyObj; toJson later turns it back into a Gson tree, using the
                // field names Gson gives PrivacyAreaSingleBean.
                String areaJson = new Gson().toJson(area);
                JSONObject jsonObject = new JSONObject(areaJson);
                // The single area is wrapped in a one-element array because areaValue is a list.
                areaJsonArray.put(jsonObject);
                propertyObj.put("areaValue", areaJsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        arg.propertyValue = propertyObj;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return toJson(bean);
    }


    /**
     * Writes areaAlarm as an object with an enable flag, separate in and out flags and at most one
     * area; unlike setAreaAlarmBean it sets no alarmType.
     */
    public String setAreaAlarmBean2(boolean isOn, Boolean inChecked, Boolean outChecked, PrivacyAreaSingleBean area) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "areaAlarm";
        JSONObject propertyObj = new JSONObject();
        JSONArray areaJsonArray = new JSONArray();
        try {
            if (area != null) {
                String areaJson = new Gson().toJson(area);
                JSONObject jsonObject = new JSONObject(areaJson);
                areaJsonArray.put(jsonObject);
                propertyObj.put("areaValue", areaJsonArray);
            }
            propertyObj.put("enable", isOn);
            // inChecked and outChecked are boxed Booleans, so put(String, Object) is called; a
            // null value removes the key, leaving in or out absent from the JSON.
            propertyObj.put("in", inChecked);
            propertyObj.put("out", outChecked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        arg.propertyValue = propertyObj;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return toJson(bean);
    }


    /**
     * Reads nightLampSwitch, the property setNightLight writes.
     */
    public String getNightLight() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "nightLampSwitch";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    public String setNightLight(boolean isChecked) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "nightLampSwitch";
        arg.propertyValue = isChecked;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return toJson(bean);
    }


    /**
     * Reads temperature-humidity with the name-only getProperty shape.
     */
    public String getTemperatureHumidity() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "temperature-humidity";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }



    /**
     * Reads soothingMusic, the property setSoothingMusic writes.
     */
    public String getSoothingMusic() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "soothingMusic";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }



    public String getCryDetect2() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "cryDetect2";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * Same switch-plus-sensitivity object as setSoundDetectSwitch, under cryDetect2.
     */
    public String setCryDetect2(boolean isChecked, int sensitivity) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "cryDetect2";
        JSONObject propertyObj = new JSONObject();
        try {
            propertyObj.put("switch", isChecked);
            propertyObj.put("sensitivity", sensitivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        arg.propertyValue = propertyObj;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return toJson(bean);
    }

    /**
     * Sends the soothing music switch and duration, plus a music name when one is given.
     */
    public String setSoothingMusic(boolean open, int duration, String musicName) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "soothingMusic";
        JSONObject propertyObj = new JSONObject();
        try {
            propertyObj.put("switch", open);
            propertyObj.put("duration", duration);
            // TextUtils.isEmpty covers both null and "", so without a name only switch and
            // duration are sent.
            if (!TextUtils.isEmpty(musicName)) {
                propertyObj.put("musicName", musicName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        arg.propertyValue = propertyObj;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return toJson(bean);
    }

    /**
     * setPlaySoundMusic sends the ordinal, so CLOSE is 0, PLAY 1, PAUSE 2 and RESUME 3; reordering
     * or inserting constants changes the numbers the device receives.
     */
    public enum PlaySoundMusic {
        CLOSE, PLAY, PAUSE, RESUME
    }


    public String setPlaySoundMusic(PlaySoundMusic what, String name) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "playSoothingMusic";
        JSONObject propertyObj = new JSONObject();
        try {
            // A null what throws NullPointerException here, before any request id is drawn.
            propertyObj.put("play", what.ordinal());
            // Unlike setSoothingMusic, an empty name is still put; a null name removes the key,
            // since org.json's put with a null value drops the mapping.
            propertyObj.put("musicName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        arg.propertyValue = propertyObj;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return toJson(bean);
    }



    /**
     * Goes through toJson although arg holds no org.json value; the output matches plain Gson.
     */
    public String getPlaySoundMusic() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "playSoothingMusic";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return toJson(bean);
    }

    /**
     * Reads aiGraphSwitch, the property setAiGraphSwitch writes.
     */
    public String getAiGraphSwitch() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "aiGraphSwitch";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    public String setAiGraphSwitch(boolean isChecked) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "aiGraphSwitch";
        arg.propertyValue = isChecked;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return toJson(bean);
    }





    /**
     * Reads fullColorVision, the property setFullColorVision writes.
     */
    public String getFullColorVision() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "fullColorVision";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    public String setFullColorVision(boolean isChecked) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "fullColorVision";
        arg.propertyValue = isChecked;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return toJson(bean);
    }






    /**
     * Reads cacheData, which setCacheData fills with the careModel value.
     */
    public String getCacheData() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "cacheData";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * Stores originPosition on the device under cacheData, wrapped in an object as careModel.
     */
    public String setCacheData(int originPosition) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "cacheData";
        JSONObject propertyObj = new JSONObject();
        try {
            propertyObj.put("careModel", originPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        arg.propertyValue = propertyObj;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return toJson(bean);
    }




    /**
     * Reads capacity2 with the name-only getProperty shape.
     */
    public String getExtendCapacity2() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "capacity2";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * Asks for several properties in one request; the list is sent as propertyName, and the reply
     * is handled by the getProperties branch of parseCommonBuffer2, which passes the whole arg
     * object on.
     */
    public String getPropertys(LinkedList<String> propertyNames) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperties";
        BasicMultipleObjBean arg = new BasicMultipleObjBean();
        arg.propertyName = propertyNames;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    public String getNightVisionMode() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "nightVisionMode";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * The mode is sent as a bare integer with no range check.
     */
    public String setNightVisionMode(int what) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "nightVisionMode";
        arg.propertyValue = what;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return toJson(bean);
    }

    /**
     * The string is sent unchanged as the imageHandlerUrl value, using plain Gson.
     */
    public String setImageHandlerUrl(String propertyValue) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        SetCloudAiSwitchBean arg = new SetCloudAiSwitchBean();
        arg.propertyName = "imageHandlerUrl";
        arg.propertyValue = propertyValue;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }



    public String setFlameSmokeAlarmCheck(boolean isChecked) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "flameSmokeAlarmCheck";
        // The flag is sent as 1 or 0 rather than as a JSON boolean.
        arg.propertyValue = isChecked ? 1 : 0;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return toJson(bean);
    }


    /**
     * Reads flameSmokeAlarmCheck, which setFlameSmokeAlarmCheck writes as 1 or 0.
     */
    public String getFlameSmokeAlarmCheck() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "flameSmokeAlarmCheck";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }



    /**
     * Reads videoRecordData with the name-only getProperty shape.
     */
    public String getVideoRecordData() {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "getProperty";
        BasicObjBean arg = new BasicObjBean();
        arg.propertyName = "videoRecordData";
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return new Gson().toJson(bean, BaseMethodBean.class);
    }

    /**
     * Serializes an envelope whose arg may hold org.json objects or arrays.
     */
    private String toJson(BaseMethodBean bean) {
        // Both adapters are registered on one Gson so that nested JSONObject and JSONArray values,
        // reached through context.serialize inside either serializer, are handled by the same pair
        // at any depth. A new Gson is built on every call.
        Gson mgson = new GsonBuilder().registerTypeAdapter(JSONObject.class, new JSONObjectSerializer()).registerTypeAdapter(JSONArray.class, new JSONArraySerializer()).create();
        return mgson.toJson(bean, BaseMethodBean.class);
    }

    /**
     * Sets several properties in one request. Names and values are paired by position, so both
     * lists need the same length and order; the values are JSONObjects and therefore go through
     * toJson.
     */
    public String setPropertys(LinkedList<String> propertyNames, LinkedList<JSONObject> propertyValues) {
        BaseMethodBean bean = new BaseMethodBean();
        bean.methodName = "setProperties";
        BasicMultipleObjBean arg = new BasicMultipleObjBean();
        arg.propertyName = propertyNames;
        arg.propertyValue = propertyValues;
        bean.arg = arg;
        bean.requestId = randomRequestId();
        return toJson(bean);
    }

    /**
     * Decodes an incoming envelope and passes methodName, propertyName, retCode and the raw arg to
     * the callback; null or empty input does nothing.
     */
    public void parseCommonBuffer(String json, ParseCommonBufferCallback callback) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String methodName = jsonObject.optString("methodName", "");
                String propertyName = "";
                // get("arg") throws JSONException when arg is missing, which the catch below
                // swallows, so the callback is not called. propertyName is read only when arg is
                // an object and otherwise stays empty.
                if (jsonObject.get("arg") instanceof JSONObject) {
                    propertyName = jsonObject.getJSONObject("arg").optString("propertyName", "");
                }
                // A message without retCode is reported with 0.
                int retCode = jsonObject.optInt("retCode", 0);
                // The arg handed on can be a JSONObject, a JSONArray, a primitive or
                // JSONObject.NULL, so the callback has to check its type.
                callback.parseSuc(methodName, propertyName, retCode, jsonObject.get("arg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Like parseCommonBuffer, but unwraps arg according to its shape before calling the callback.
     */
    public void parseCommonBuffer2(String json, ParseCommonBufferCallback callback) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String methodName = jsonObject.optString("methodName", "");
                String propertyName = "";
                if (jsonObject.get("arg") instanceof JSONObject) {
                    propertyName = jsonObject.getJSONObject("arg").optString("propertyName", "");
                }
                int retCode = jsonObject.optInt("retCode", 0);
                // getProperties replies pass the whole arg object because it holds several
                // properties rather than one propertyValue; an arg that is not an object throws
                // and no callback runs.
                if (methodName.equals("getProperties")) {
                    JSONObject argObject = jsonObject.getJSONObject("arg");
                    callback.parseSuc(methodName, propertyName, retCode, argObject);
                } else {
                    // An array arg is handed over as is, with propertyName left empty.
                    if (jsonObject.get("arg") instanceof JSONArray) {
                        JSONArray arg = jsonObject.getJSONArray("arg");
                        callback.parseSuc(methodName, propertyName, retCode, arg);
                    } else {
                        // For an object arg only propertyValue is passed on. isNull is true both
                        // when the key is missing and when it is JSON null, and both report null.
                        // If arg is a primitive such as a boolean, getJSONObject throws and the
                        // callback is skipped.
                        if (!jsonObject.getJSONObject("arg").isNull("propertyValue")) {
                            Object propertyValue = jsonObject.getJSONObject("arg").get("propertyValue");
                            callback.parseSuc(methodName, propertyName, retCode, propertyValue);
                        } else {
                            callback.parseSuc(methodName, propertyName, retCode, null);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges care-mode settings into the JSON stored in shared preferences. Each null argument
     * leaves that field as it was, so callers can change one setting at a time.
     */
    public void saveConfigToLocal(Context context, int mode, String name, Boolean cryCheck, Integer crySensitivity, Boolean virtualFenceCheckHandle, Boolean virtualFenceCheckInHandle, Boolean virtualFenceCheckOutHandle, PrivacyAreaSingleBean virtualFenceAreaSingleBean) {
        BabyCareModeBean babyCareModeBean;
        String key;
        // mode 1 selects the sleep-mode key and any other mode the live-room key; name is appended
        // so each name keeps its own record.
        if (mode == 1) {
            key = "baby_care_sleep_mode" + name;
        } else {
            key = "baby_care_live_room_mode" + name;
        }
        String storedJson = SharedPreferencesUtil.getString(context, key, "");
        // With nothing stored, the merge starts from a new BabyCareModeBean, so fields not passed
        // keep the bean's defaults.
        if (TextUtils.isEmpty(storedJson)) {
            babyCareModeBean = new BabyCareModeBean();
            if (cryCheck != null) {
                babyCareModeBean.cryCheck = cryCheck;
            }
            if (crySensitivity != null) {
                babyCareModeBean.crySensitivity = crySensitivity;
            }

            if (virtualFenceCheckHandle != null) {
                babyCareModeBean.virtualFenceCheck = virtualFenceCheckHandle;
            }
            if (virtualFenceAreaSingleBean != null) {
                babyCareModeBean.virtualFenceAreaSingleBean = virtualFenceAreaSingleBean;
            }
            if (virtualFenceCheckInHandle != null) {
                babyCareModeBean.virtualFenceCheckIn = virtualFenceCheckInHandle;
            }
            if (virtualFenceCheckOutHandle != null) {
                babyCareModeBean.virtualFenceCheckOut = virtualFenceCheckOutHandle;
            }
        } else {
            // Merge example: stored cryCheck true and crySensitivity 1, called with cryCheck null
            // and crySensitivity 2, saves cryCheck true and crySensitivity 2.
            babyCareModeBean = new Gson().fromJson(storedJson, BabyCareModeBean.class);
            if (cryCheck != null) {
                babyCareModeBean.cryCheck = cryCheck;
            }
            if (crySensitivity != null) {
                babyCareModeBean.crySensitivity = crySensitivity;
            }
            if (virtualFenceCheckHandle != null) {
                babyCareModeBean.virtualFenceCheck = virtualFenceCheckHandle;
            }
            if (virtualFenceAreaSingleBean != null) {
                babyCareModeBean.virtualFenceAreaSingleBean = virtualFenceAreaSingleBean;
            }
            if (virtualFenceCheckInHandle != null) {
                babyCareModeBean.virtualFenceCheckIn = virtualFenceCheckInHandle;
            }
            if (virtualFenceCheckOutHandle != null) {
                babyCareModeBean.virtualFenceCheckOut = virtualFenceCheckOutHandle;
            }
        }
        // The whole merged bean is written back, replacing the previous string under the same key.
        String modeJson = new Gson().toJson(babyCareModeBean);
        SharedPreferencesUtil.setString(context, key, modeJson);
    }

    /**
     * Returns the id from the latest randomRequestId call, or 0 if no request has been built yet.
     */
    public int getRequestCommonId() {
        return requestCommonId;
    }

    // 因為Serializer接口序列化的时候无法将 JSONObject 序列化 需要自定义一个序列化
    class JSONObjectSerializer implements JsonSerializer<JSONObject> {
        /**
         * Copies an org.json JSONObject into a Gson JsonObject key by key; nested objects and
         * arrays go back through context, so the serializers registered in toJson handle them at
         * any depth.
         */
        @Override
        public JsonElement serialize(JSONObject src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            Iterator<String> keys = src.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    Object value = src.get(key);
                    if (value instanceof JSONObject) {
                        jsonObject.add(key, context.serialize(value));
                    } else if (value instanceof JSONArray) {
                        jsonObject.add(key, context.serialize(value));
                    } else if (value instanceof Boolean) {  //是否是Boolean类型
                        jsonObject.addProperty(key, (Boolean) value);
                    } else if (value instanceof Number) {  //是否是Number类型
                        jsonObject.addProperty(key, (Number) value);
                    } else { //是否是String类型
                        // Every other value, strings included, is written as a JSON string of its
                        // toString result.
                        jsonObject.addProperty(key, value.toString());
                    }
                } catch (JSONException e) {
                    // A key whose value cannot be read is logged and skipped; the remaining keys
                    // are still copied.
                    e.printStackTrace();
                }
            }
            return jsonObject;
        }
    }


    /**
     * Array counterpart of JSONObjectSerializer; it walks indices from 0 to length minus 1, so
     * element order is kept.
     */
    class JSONArraySerializer implements JsonSerializer<JSONArray> {
        @Override
        public JsonElement serialize(JSONArray src, Type typeOfSrc, JsonSerializationContext context) {
            JsonArray jsonArray = new JsonArray();
            for (int i = 0; i < src.length(); i++) {
                try {
                    Object value = src.get(i);
                    if (value instanceof JSONObject) {
                        jsonArray.add(context.serialize(value));
                    } else if (value instanceof JSONArray) {
                        jsonArray.add(context.serialize(value));
                    } else if (value instanceof Boolean) {  //是否是Boolean类型
                        jsonArray.add((Boolean) value);
                    } else if (value instanceof Number) {  //是否是Number类型
                        jsonArray.add((Number) value);
                    } else { //是否是String类型
                        // Any other element, strings included, is added as a JSON string of its
                        // toString result.
                        jsonArray.add(new JsonPrimitive(value.toString()));
                    }
                } catch (JSONException e) {
                    // A skipped element is simply left out, so later elements move up one position
                    // in the output array.
                    e.printStackTrace();
                }
            }
            return jsonArray;
        }
    }


}
