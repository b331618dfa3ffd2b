/*
 * Supplies the event store for a table named events, backed by a SQLite database file, and reports
 * whether that file exists. Each record read from the store is parsed as a JSON array and passed,
 * together with the client, to AdValidator.validate.
 */
package com.quamenia.adcode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;

public class EventDbFactory extends EventDbProvider {
    @Override
    public EventStore createEventStore(Context context, EventClient client) {
        return new EventStore(context, "events", client) {
            @Override
            public SQLiteOpenHelper createOpenHelper(Context context) {
                // Version 6, with empty onCreate and onUpgrade, so opening the file through this
                // helper neither creates tables nor migrates them.
                return new SQLiteOpenHelper(context, "sensorsdata", null, 6) {
                    @Override
                    public void onCreate(SQLiteDatabase database) {
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                    }
                };
            }

            @Override
            public void handleRecord(EventClient client, String data) throws EventFormatException, EventWriteException, JSONException {
                // Throws JSONException when data is not a JSON array; format and write errors come
                // from AdValidator.
                AdValidator.validate(client, new JSONArray(data));
            }
        };
    }

    @Override
    public boolean hasEventDatabase(Context context) {
        // Checks only that the same database file exists, without opening it.
        return context.getDatabasePath("sensorsdata").exists();
    }

    @Override
    public String getName() {
        // Returns the four-letter string null, not a null reference.
        return "null";
    }
}
