package com.quamenia.sdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: the settings cached per code id.
 */
public class AdDatabaseHelper extends SQLiteOpenHelper {
    private static volatile AdDatabaseHelper helper;

    private AdDatabaseHelper(Context context) {
        super(context, "adgain.db", null, 1);
    }

    public static synchronized void init(Context context) {
        if (helper == null) {
            helper = new AdDatabaseHelper(context.getApplicationContext());
        }
    }

    public static AdDatabaseHelper getHelper() {
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE quamenia_ad ( s_hash  text  primary key, code_id text ,settingMap text, created_at INTEGER);");
        db.execSQL("CREATE TABLE point_ad ( id INTEGER primary key autoincrement, ac_type text, category text, load_ts INTEGER, ext text, created_at INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
