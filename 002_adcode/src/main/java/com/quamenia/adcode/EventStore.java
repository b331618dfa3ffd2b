package com.quamenia.adcode;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * 事件库：表中每行一条事件数据（data 列），迁移时逐行交给客户端并删去
 */
public abstract class EventStore {
    public final Context context;
    public final String table;
    public final EventClient client;

    public EventStore(Context context, String table, EventClient client) {
        this.context = context;
        this.table = table;
        this.client = client;
    }

    public abstract SQLiteOpenHelper createOpenHelper(Context context);

    public abstract void handleRecord(EventClient client, String data) throws EventFormatException, EventWriteException, JSONException;

    /** 交出全部事件，返回交出的条数；出错的行留在库里 */
    public int migrate() {
        int handled = 0;
        SQLiteOpenHelper helper = createOpenHelper(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.query(table, new String[]{"_id", "data"}, null, null, null, null, "_id");
            ArrayList<String> doneIds = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    try {
                        handleRecord(client, cursor.getString(1));
                        doneIds.add(String.valueOf(cursor.getLong(0)));
                        handled++;
                    } catch (EventFormatException | EventWriteException | JSONException e) {
                    }
                }
            } finally {
                cursor.close();
                for (String id : doneIds) {
                    db.delete(table, "_id = ?", new String[]{id});
                }
            }
        } catch (RuntimeException e) {
        } finally {
            helper.close();
        }
        return handled;
    }
}
