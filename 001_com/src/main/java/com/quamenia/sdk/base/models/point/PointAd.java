package com.quamenia.sdk.base.models.point;

import android.content.ContentValues;

import com.quamenia.sdk.core.AdDatabaseHelper;
import com.quamenia.sdk.core.ErrorReporter;

import java.util.HashMap;

/**
 * A tracking point of the SDK, stored in its database until sent.
 */
public class PointAd {
    private String acType;
    private String category;
    private long loadTs;
    private HashMap options;
    private String extString;

    public void setAc_type(String acType) {
        this.acType = acType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLoadTs(long loadTs) {
        this.loadTs = loadTs;
    }

    public void setOptions(HashMap options) {
        this.options = options;
    }

    public void setExt_string(String extString) {
        this.extString = extString;
    }

    public void insertPointDB() {
        try {
            if (AdDatabaseHelper.getHelper() == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("ac_type", acType);
            values.put("category", category);
            values.put("load_ts", loadTs);
            values.put("ext", extString);
            values.put("created_at", System.currentTimeMillis());
            AdDatabaseHelper.getHelper().getWritableDatabase().insert("point_ad", null, values);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
    }

    @Override
    public String toString() {
        return acType + "/" + category + " " + loadTs + "ms " + options;
    }
}
