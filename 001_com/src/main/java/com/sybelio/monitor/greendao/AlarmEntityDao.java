package com.sybelio.monitor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.sybelio.monitor.database.entity.AlarmEntity;

/**
 * DAO for table "ALARM_ENTITY".
 */
public class AlarmEntityDao extends AbstractDao<AlarmEntity, Long> {

    public static final String TABLENAME = "ALARM_ENTITY";

    /**
     * Properties of entity AlarmEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserAccount = new Property(1, String.class, "userAccount", false, "USER_ACCOUNT");
        public final static Property LocalPicturePath = new Property(2, String.class, "localPicturePath", false, "LOCAL_PICTURE_PATH");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property TimeStamp = new Property(4, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property DeviceUid = new Property(5, String.class, "deviceUid", false, "DEVICE_UID");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property ImageName = new Property(7, String.class, "imageName", false, "IMAGE_NAME");
        public final static Property ModuleName = new Property(8, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property Reserve1 = new Property(9, String.class, "reserve1", false, "RESERVE1");
        public final static Property Reserve2 = new Property(10, String.class, "reserve2", false, "RESERVE2");
        public final static Property Reserve3 = new Property(11, String.class, "reserve3", false, "RESERVE3");
        public final static Property Reserve4 = new Property(12, String.class, "reserve4", false, "RESERVE4");
    }

    public AlarmEntityDao(DaoConfig config) {
        super(config);
    }

    public AlarmEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ACCOUNT\" TEXT ," + // 1: userAccount
                "\"LOCAL_PICTURE_PATH\" TEXT ," + // 2: localPicturePath
                "\"DEVICE_NAME\" TEXT ," + // 3: deviceName
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 4: timeStamp
                "\"DEVICE_UID\" TEXT ," + // 5: deviceUid
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"IMAGE_NAME\" TEXT ," + // 7: imageName
                "\"MODULE_NAME\" TEXT ," + // 8: moduleName
                "\"RESERVE1\" TEXT ," + // 9: reserve1
                "\"RESERVE2\" TEXT ," + // 10: reserve2
                "\"RESERVE3\" TEXT ," + // 11: reserve3
                "\"RESERVE4\" TEXT);"); // 12: reserve4
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(2, userAccount);
        }

        String localPicturePath = entity.getLocalPicturePath();
        if (localPicturePath != null) {
            stmt.bindString(3, localPicturePath);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }
        stmt.bindLong(5, entity.getTimeStamp());

        String deviceUid = entity.getDeviceUid();
        if (deviceUid != null) {
            stmt.bindString(6, deviceUid);
        }
        stmt.bindLong(7, entity.getType());

        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(8, imageName);
        }

        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(9, moduleName);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(10, reserve1);
        }

        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(11, reserve2);
        }

        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(12, reserve3);
        }

        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(13, reserve4);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(2, userAccount);
        }

        String localPicturePath = entity.getLocalPicturePath();
        if (localPicturePath != null) {
            stmt.bindString(3, localPicturePath);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }
        stmt.bindLong(5, entity.getTimeStamp());

        String deviceUid = entity.getDeviceUid();
        if (deviceUid != null) {
            stmt.bindString(6, deviceUid);
        }
        stmt.bindLong(7, entity.getType());

        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(8, imageName);
        }

        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(9, moduleName);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(10, reserve1);
        }

        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(11, reserve2);
        }

        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(12, reserve3);
        }

        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(13, reserve4);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlarmEntity readEntity(Cursor cursor, int offset) {
        AlarmEntity entity = new AlarmEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userAccount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localPicturePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceName
            cursor.getLong(offset + 4), // timeStamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceUid
            cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // moduleName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // reserve1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // reserve2
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // reserve3
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // reserve4
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlarmEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalPicturePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeStamp(cursor.getLong(offset + 4));
        entity.setDeviceUid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setImageName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModuleName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReserve1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReserve2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReserve3(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReserve4(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(AlarmEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlarmEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
