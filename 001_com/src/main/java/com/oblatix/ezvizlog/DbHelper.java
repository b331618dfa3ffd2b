/*
 * Stores logged events in SQLite: the event table holds each event's JSON content, insert time and
 * systemName, and last_report_time keeps one time per systemName. DbSession instances share one
 * static helper and database under a reference count, so the first session opens the writable
 * database and the last release closes it. Insert stores the row and refreshes that systemName's
 * last report time. Reads return at most 500 rows from the last 15 days, and clearDirty deletes
 * older rows. Batched work runs between beginTransaction and endTransaction, with commit called
 * before the end to keep the changes.
 */
package com.oblatix.ezvizlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class DbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ezvizlog.db";
    private static final int DATABASE_VERSION = 3;
    /**
     * Retention window of 15 days in milliseconds, 1,296,000,000; rows older than now minus this
     * are skipped by selectAll and deleted by clearDirty.
     */
    private static final long EXPIRE_TIME = 15 * 24 * 60 * 60 * 1000L;

    /**
     * An empty or null userName uses ezvizlog.db; otherwise each user gets its own file, e.g.
     * userName u1 opens u1_ezvizlog.db.
     */
    private DbHelper(Context context, String userName) {
        super(context,
                TextUtils.isEmpty(userName) ? DATABASE_NAME : userName + "_" + DATABASE_NAME,
                null,
                DATABASE_VERSION);
        LogHelper.d("db dbNamePrefix=" + userName + " | version=" + DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS event(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "content VARCHAR, time INTEGER, systemName VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS last_report_time(systemName VARCHAR PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases have no break, so each step falls through: going from version 1 to 3, i=1 adds
        // systemName and creates last_report_time, then i=2 runs the create again, which IF NOT
        // EXISTS turns into a no-op.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 1:
                    db.execSQL("ALTER TABLE event ADD systemName VARCHAR");
                case 2:
                    db.execSQL("CREATE TABLE IF NOT EXISTS last_report_time(systemName VARCHAR PRIMARY KEY, time INTEGER)");
                default:
            }
        }
    }

    static class EventModel {
        long id;
        String content;
        long time;
        String systemName;
    }

    static class DbSession {
        private static SQLiteDatabase db;
        private static DbHelper helper;
        private static int dbCount;

        DbSession(Context context, String userName) {
            synchronized (DbSession.class) {
                // The helper is built only once, so the userName of the first session picks the
                // database file for all later sessions.
                if (helper == null) {
                    helper = new DbHelper(context, userName);
                    dbCount = 0;
                }
                dbCount += 1;
                // Only the first reference opens the database; later sessions reuse the shared
                // handle.
                if (dbCount == 1) {
                    db = helper.getWritableDatabase();
                }
            }
        }

        void beginTransaction() {
            db.beginTransaction();
        }

        /**
         * 提交事务
         * 如果没有调用该方法将会自动回滚
         */
        void commit() {
            // Only marks the transaction successful; the changes are committed when endTransaction
            // runs.
            db.setTransactionSuccessful();
        }

        /**
         * 批量删除
         *
         * @param list EventModel数据集合
         */
        void delele(List<EventModel> list) {
            if (list != null && list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (EventModel eventModel : list) {
                    sb.append(eventModel.id).append(',');
                }
                // Drops the trailing comma, so ids 3 and 7 become 3,7 inside the IN list.
                sb.deleteCharAt(sb.length() - 1);
                db.execSQL("DELETE FROM event WHERE _id IN (" + sb.toString() + ")");
                LogHelper.d("db deteleAll > count=" + list.size());
            }
        }

        /**
         * 单条删除
         *
         * @param id 数据库主键ID
         */
        void delete(long id) {
            db.delete("event", "_id = ?", new String[]{String.valueOf(id)});
            LogHelper.d("db delete > id=" + id);
        }

        void endTransaction() {
            db.endTransaction();
        }

        /**
         * 插入新记录
         *
         * @param json json数据
         * @return _id
         */
        long insert(String systemName, String json) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("content", json);
            long now = System.currentTimeMillis();
            contentValues.put("time", now);
            contentValues.put("systemName", systemName);
            // SQLiteDatabase.insert returns -1 on failure, and that value is passed back to the
            // caller.
            long id = db.insert("event", null, contentValues);
            LogHelper.i("db insert > id=" + id + " | json=" + json);
            // Uses the same now as the row's time, so the last report time matches the newest
            // stored event for this systemName.
            updateLastReportTime(systemName, now);
            return id;
        }

        /**
         * 释放引用，计数归零时关闭数据库
         */
        void release() {
            synchronized (DbSession.class) {
                dbCount -= 1;
                // At zero the database closes but helper stays, so a new session reopens it
                // through getWritableDatabase.
                if (dbCount == 0) {
                    db.close();
                }
            }
        }

        /**
         * 查询全部数据
         *
         * @return List数据集合 最大500条数据
         */
        List<EventModel> selectAll() {
            return selectAll(500);
        }

        /**
         * 查询某行为最后一次上报时间
         *
         * @param systemName 事件名称
         * @return 上次上报时间
         */
        long selectLastReportTime(String systemName) {
            Cursor cursor = db.rawQuery("SELECT time FROM last_report_time WHERE systemName = ?",
                    new String[]{systemName});
            long time = 0;
            // systemName is the primary key, so at most one row matches; 0 is returned when none
            // does.
            while (cursor.moveToNext()) {
                time = cursor.getLong(cursor.getColumnIndex("time"));
            }
            cursor.close();
            return time;
        }

        /**
         * 更新最近上报时间
         *
         * @param time 上报的时间
         */
        void updateLastReportTime(String systemName, long time) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("systemName", systemName);
            contentValues.put("time", time);
            // replace overwrites any existing row with this systemName key, or inserts one when it
            // is absent.
            db.replace("last_report_time", null, contentValues);
        }

        /**
         * 查询有效期内的数据
         *
         * @param limit 查询行数
         * @return List数据集合
         */
        private List<EventModel> selectAll(int limit) {
            List<EventModel> list = new ArrayList<>();
            // The cutoff and the limit are both bound as string arguments; the no-argument
            // selectAll passes 500 as the limit.
            Cursor cursor = db.rawQuery("SELECT * FROM event WHERE time >= ? LIMIT ?",
                    new String[]{Long.toString(System.currentTimeMillis() - EXPIRE_TIME),
                            Integer.toString(limit)});
            while (cursor.moveToNext()) {
                EventModel model = new EventModel();
                model.id = cursor.getLong(cursor.getColumnIndex("_id"));
                model.content = cursor.getString(cursor.getColumnIndex("content"));
                model.time = cursor.getLong(cursor.getColumnIndex("time"));
                model.systemName = cursor.getString(cursor.getColumnIndex("systemName"));
                list.add(model);
            }
            LogHelper.d("db selectAll > count=" + cursor.getCount());
            cursor.close();
            return list;
        }

        /**
         * 删除脏数据
         * 脏数据为超过设定有效期的数据
         *
         * @return 删除条数
         */
        int clearDirty() {
            // Uses the same now-minus-15-days cutoff as selectAll, so it removes the rows that
            // reads skip as expired.
            int count = db.delete("event", "time < ?",
                    new String[]{Long.toString(System.currentTimeMillis() - EXPIRE_TIME)});
            LogHelper.d("db clearDirty > count=" + count);
            return count;
        }
    }
}
