/*
 * Keeps a per-device control record for package-name matching in the "dev" shared preferences
 * under "plc_seed", as JSON with state, time_state and timestamp passed through the d helper with
 * a fixed key. parse reads that record and turns each elapsed 24-hour window into a one-time
 * permission flag. It writes the refreshed times back, so a later parse within the window sees
 * false. savePackageListControl stores a JSON result and can keep the locally stored times instead
 * of the incoming ones. needMatch maps the state onto whether selective matching is requested.
 */
package com.quadalio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadalio.utils.myoaid.impl.huawei.d;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageListControlInfo {
    private static final String SECRET_KEY = "KEY_PLACEHOLDER_";

    public static final int STATE_CLOSED = 0; // 不发起包名匹配
    public static final int STATE_MATCH_UPLOAD = 1; // 选择app包名列表上传匹配
    public static final int STATE_FULL_UPLOAD = 2; // 全量app包名列表上传匹配

    //控制
    private static final long spanTime = 24 * 3600 * 1000;
    /**
     * Set only by parse, when state is above 0 and more than a day has passed since time_state.
     */
    private boolean canFetchAdvancePageList;  //默认不能
    private boolean canFetchPageList;
    private int state;       // 0: 不发起包名匹配 1: 选择app包名列表上传匹配 2: 全量app包名列表上传匹配
    private long time_state; // state有效期开始时间，单位ms; time_state=0代表立即生效
    private long timestamp;

    public PackageListControlInfo() {
        state = STATE_CLOSED;
        time_state = 0;
        timestamp = 0;
        canFetchPageList = false;
        canFetchAdvancePageList = false;
    }

    public static PackageListControlInfo parse(Context context){
        PackageListControlInfo plci = new PackageListControlInfo();

        // Records whether either window rolled over; only then is the record written back, so a
        // parse within both windows leaves storage unchanged.
        boolean needReset = false;
        try {
            String sourcStr = SharedPreferencesUtils.getSharedPreferenceValue(context, "dev", "plc_seed");
            String decryptionStr;
            // A missing or empty record falls back to the closed state with both times 0, so the
            // first parse grants canFetchPageList (now minus 0 exceeds a day) and rewrites the
            // record.
            if(null == sourcStr || sourcStr.isEmpty()){
                decryptionStr = "{\"state\":0}";
            } else {
                decryptionStr = d.decryption(sourcStr, SECRET_KEY.getBytes());
            }

            JSONObject jObj = new JSONObject(decryptionStr);
            plci.state = jObj.optInt("state", STATE_CLOSED);
            plci.time_state = jObj.optLong("time_state", 0);
            plci.timestamp = jObj.optLong("timestamp", 0);

            long curMillis = System.currentTimeMillis();
            // Example: state 1 and time_state 0 give a huge difference, so the advance flag is set
            // and time_state becomes now; a parse an hour later sees 3,600,000 ms, below
            // 86,400,000, and the flag stays false.
            if (curMillis - plci.time_state > spanTime && plci.state > 0) {
                plci.canFetchAdvancePageList = true;
                jObj.put("time_state", curMillis);
                needReset = true;
            }
            if (curMillis - plci.timestamp > spanTime) {
                jObj.put("timestamp", curMillis);
                plci.canFetchPageList = true;
                needReset = true;
            }
            decryptionStr = jObj.toString();
            if(needReset){
                // Passing true keeps the times just put into jObj instead of reloading the stored
                // ones.
                savePackageListControl(context, decryptionStr, true);
            }
        } catch (Exception e) {
            // On failure, plci is returned with whatever fields were already set, and both flags
            // stay false unless set before the error.
            e.printStackTrace();
        }
        return plci;
    }

    public static void savePackageListControl (Context context, String result, boolean refreshInfoTime){
        final SharedPreferences preferences = SharedPreferencesUtils.getSharedPreferences(context, "dev");
        try {
            JSONObject jObj = new JSONObject(result);

            // The fallback is getVendorEncrypted(), which returns an empty string, so a result
            // without dct skips the write and keeps any stored dct.
            String dct = jObj.optString("dct", getVendorEncrypted());
            if (!dct.isEmpty()) {
                SharedPreferencesUtils.commitSharedPreferencesValue(preferences, "dct", dct);
            }

            int plcs = jObj.optInt("state", STATE_CLOSED);
            long plct_state = jObj.optLong("time_state", 0);
            long plct = jObj.optLong("timestamp", 0);
            // A closed state zeroes time_state, but with refreshInfoTime false the branch below
            // replaces it with the stored value anyway.
            if(plcs == STATE_CLOSED) {
                plct_state = 0;
            }
            jObj.put("state", plcs);

            // With false, the incoming times are dropped for the stored ones, so saving a new
            // state does not restart the 24-hour windows that parse checks.
            if(!refreshInfoTime) {
                //保留本地原有的有效期和时间戳
                String sourcStr = SharedPreferencesUtils.getSharedPreferenceValue(context, "dev", "plc_seed");
                String decryptionStr;
                if(null == sourcStr || sourcStr.isEmpty()){
                    decryptionStr = "{\"state\":0}";
                } else {
                    decryptionStr = d.decryption(sourcStr, SECRET_KEY.getBytes());
                }

                JSONObject jObjLocal = new JSONObject(decryptionStr);
                plct_state = jObjLocal.optLong("time_state", 0);
                plct = jObjLocal.optLong("timestamp", 0);
            }

            jObj.put("time_state", plct_state);
            jObj.put("timestamp", plct);

            result = jObj.toString();
            // Nothing is stored if the result or the stored record is not valid JSON.
            SharedPreferencesUtils.commitSharedPreferencesValue(preferences, "plc_seed", d.generalReadFirstChapterStr(result, SECRET_KEY.getBytes()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getVendorEncrypted() {
        return "";
    }

    public boolean canFetchAdvancePageList() {
        return canFetchAdvancePageList;
    }

    public boolean canFetchPageList() {
        return canFetchPageList;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns true for state 1 and for any unrecognised value, and false for 0 (closed) and 2
     * (full upload).
     */
    public boolean needMatch() {
        int caseState = getState();

        if(caseState == STATE_CLOSED || caseState == STATE_FULL_UPLOAD) {
            return false; // 不发起包名匹配
        } else if (caseState == STATE_MATCH_UPLOAD) {
            return true; // 选择app包名列表上传匹配
        } else {
            return true;
        }
    }
}
