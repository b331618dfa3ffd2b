/*
 * Maps DeviceEntity objects to rows of the DEVICE_ENTITY SQLite table for greenDAO's AbstractDao,
 * which runs insert, load, refresh and update through the hooks defined here. The ordinals in
 * Properties set one column order that createTable, both bindValues overloads and both readEntity
 * overloads must follow. Writes use ordinal + 1 as the 1-based bind index, and reads use offset +
 * ordinal as the cursor column. After an insert, updateKeyAfterInsert copies the new row id back
 * into the entity, and attachEntity gives each attached entity the session this DAO was built
 * with. A query that lists the devices of one user id is built once per DAO and reused.
 */
package com.sybelio.monitor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sybelio.monitor.database.entity.DeviceEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "DEVICE_ENTITY".
*/
public class DeviceEntityDao extends AbstractDao<DeviceEntity, Long> {

    /**
     * Table name for this entity. It must match the quoted name in createTable and dropTable,
     * because those statements spell it out rather than reading this constant.
     */
    public static final String TABLENAME = "DEVICE_ENTITY";

    /**
     * Properties of entity DeviceEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal 0 is the cursor offset and the bind index minus one. The true flag marks
         * this as the primary key, stored in the "_id" column rather than a column named after the
         * property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceInfoId = new Property(1, String.class, "deviceInfoId", false, "DEVICE_INFO_ID");
        public final static Property DeviceUid = new Property(2, String.class, "deviceUid", false, "DEVICE_UID");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceAccount = new Property(4, String.class, "deviceAccount", false, "DEVICE_ACCOUNT");
        public final static Property DevicePwd = new Property(5, String.class, "devicePwd", false, "DEVICE_PWD");
        public final static Property DeviceVersion = new Property(6, String.class, "deviceVersion", false, "DEVICE_VERSION");
        public final static Property DeviceConfigs = new Property(7, String.class, "deviceConfigs", false, "DEVICE_CONFIGS");
        public final static Property DeviceRemark = new Property(8, String.class, "deviceRemark", false, "DEVICE_REMARK");
        public final static Property DeviceStatus = new Property(9, String.class, "deviceStatus", false, "DEVICE_STATUS");
        public final static Property OwnFlag = new Property(10, String.class, "ownFlag", false, "OWN_FLAG");
        public final static Property CreatedDate = new Property(11, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property UpdatedDate = new Property(12, String.class, "updatedDate", false, "UPDATED_DATE");
        /**
         * A nullable Long. The per-user query filters on this column, so only rows whose USER_ID
         * is set can be returned by it.
         */
        public final static Property UserId = new Property(13, Long.class, "userId", false, "USER_ID");
        /**
         * The column name "ORDER" is an SQL keyword, so it only works because every statement here
         * wraps column names in double quotes.
         */
        public final static Property Order = new Property(14, int.class, "order", false, "ORDER");
        /**
         * Stored as an INTEGER, 1 or 0, because SQLite has no boolean type. See the conversions in
         * bindValues and readEntity.
         */
        public final static Property IsAdmin = new Property(15, boolean.class, "isAdmin", false, "IS_ADMIN");
        public final static Property Background = new Property(16, String.class, "background", false, "BACKGROUND");
        public final static Property Reserve1 = new Property(17, String.class, "reserve1", false, "RESERVE1");
        public final static Property Reserve2 = new Property(18, String.class, "reserve2", false, "RESERVE2");
        public final static Property Reserve3 = new Property(19, String.class, "reserve3", false, "RESERVE3");
        public final static Property Reserve4 = new Property(20, String.class, "reserve4", false, "RESERVE4");
        public final static Property VideoPath = new Property(21, int.class, "videoPath", false, "VIDEO_PATH");
        public final static Property Ptz = new Property(22, int.class, "ptz", false, "PTZ");
        public final static Property RecType = new Property(23, int.class, "recType", false, "REC_TYPE");
        public final static Property StorageTime = new Property(24, int.class, "storageTime", false, "STORAGE_TIME");
        public final static Property Status = new Property(25, int.class, "status", false, "STATUS");
        public final static Property EndTime = new Property(26, Long.class, "endTime", false, "END_TIME");
        public final static Property IsOpenCloud = new Property(27, int.class, "isOpenCloud", false, "IS_OPEN_CLOUD");
        public final static Property ConnectMode = new Property(28, int.class, "connectMode", false, "CONNECT_MODE");
        public final static Property DealerId = new Property(29, String.class, "dealerId", false, "DEALER_ID");
        public final static Property Iccid = new Property(30, String.class, "iccid", false, "ICCID");
        public final static Property Capacity = new Property(31, String.class, "capacity", false, "CAPACITY");
        public final static Property Operator = new Property(32, String.class, "operator", false, "OPERATOR");
        public final static Property MandatoryRecharge = new Property(33, String.class, "mandatoryRecharge", false, "MANDATORY_RECHARGE");
        /**
         * Unlike the other numeric columns this one uses the boxed Integer type, so it can hold
         * NULL. It is the last ordinal, 34, which gives the highest bind index, 35.
         */
        public final static Property Charge = new Property(34, Integer.class, "charge", false, "CHARGE");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then hands null to each entity.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so attachEntity has no session to pass on.
     */
    public DeviceEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is kept both in the superclass and in this field, because attachEntity needs
     * this field.
     */
    public DeviceEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the index statement, so a call with
        // true is a no-op when both already exist. A call with false fails if either one exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column name is quoted, which keeps the ORDER column valid. Columns for Java
        // primitives are declared NOT NULL, and readEntity relies on this when it reads them
        // without an isNull check. INTEGER PRIMARY KEY AUTOINCREMENT makes "_id" the SQLite rowid,
        // so ids are not reused after a delete. A unique index on "_id" is then created with the
        // same IF NOT EXISTS choice.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_INFO_ID\" TEXT," + // 1: deviceInfoId
                "\"DEVICE_UID\" TEXT," + // 2: deviceUid
                "\"DEVICE_NAME\" TEXT," + // 3: deviceName
                "\"DEVICE_ACCOUNT\" TEXT," + // 4: deviceAccount
                "\"DEVICE_PWD\" TEXT," + // 5: devicePwd
                "\"DEVICE_VERSION\" TEXT," + // 6: deviceVersion
                "\"DEVICE_CONFIGS\" TEXT," + // 7: deviceConfigs
                "\"DEVICE_REMARK\" TEXT," + // 8: deviceRemark
                "\"DEVICE_STATUS\" TEXT," + // 9: deviceStatus
                "\"OWN_FLAG\" TEXT," + // 10: ownFlag
                "\"CREATED_DATE\" TEXT," + // 11: createdDate
                "\"UPDATED_DATE\" TEXT," + // 12: updatedDate
                "\"USER_ID\" INTEGER," + // 13: userId
                "\"ORDER\" INTEGER NOT NULL ," + // 14: order
                "\"IS_ADMIN\" INTEGER NOT NULL ," + // 15: isAdmin
                "\"BACKGROUND\" TEXT," + // 16: background
                "\"RESERVE1\" TEXT," + // 17: reserve1
                "\"RESERVE2\" TEXT," + // 18: reserve2
                "\"RESERVE3\" TEXT," + // 19: reserve3
                "\"RESERVE4\" TEXT," + // 20: reserve4
                "\"VIDEO_PATH\" INTEGER NOT NULL ," + // 21: videoPath
                "\"PTZ\" INTEGER NOT NULL ," + // 22: ptz
                "\"REC_TYPE\" INTEGER NOT NULL ," + // 23: recType
                "\"STORAGE_TIME\" INTEGER NOT NULL ," + // 24: storageTime
                "\"STATUS\" INTEGER NOT NULL ," + // 25: status
                "\"END_TIME\" INTEGER," + // 26: endTime
                "\"IS_OPEN_CLOUD\" INTEGER NOT NULL ," + // 27: isOpenCloud
                "\"CONNECT_MODE\" INTEGER NOT NULL ," + // 28: connectMode
                "\"DEALER_ID\" TEXT," + // 29: dealerId
                "\"ICCID\" TEXT," + // 30: iccid
                "\"CAPACITY\" TEXT," + // 31: capacity
                "\"OPERATOR\" TEXT," + // 32: operator
                "\"MANDATORY_RECHARGE\" TEXT," + // 33: mandatoryRecharge
                "\"CHARGE\" INTEGER);"); // 34: charge
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DEVICE_ENTITY__id ON \"DEVICE_ENTITY\"" +
                " (\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceEntity entity) {
        // Clearing first matters because the statement is reused across entities. Each nullable
        // field that is skipped below must end up as NULL, and must not keep the value bound for
        // the previous entity.
        stmt.clearBindings();
 
        // If the id is null, parameter 1 stays NULL, and on insert SQLite then assigns the next
        // autoincrement id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceInfoId = entity.getDeviceInfoId();
        if (deviceInfoId != null) {
            stmt.bindString(2, deviceInfoId);
        }
 
        String deviceUid = entity.getDeviceUid();
        if (deviceUid != null) {
            stmt.bindString(3, deviceUid);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }
 
        String deviceAccount = entity.getDeviceAccount();
        if (deviceAccount != null) {
            stmt.bindString(5, deviceAccount);
        }
 
        String devicePwd = entity.getDevicePwd();
        if (devicePwd != null) {
            stmt.bindString(6, devicePwd);
        }
 
        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(7, deviceVersion);
        }
 
        String deviceConfigs = entity.getDeviceConfigs();
        if (deviceConfigs != null) {
            stmt.bindString(8, deviceConfigs);
        }
 
        String deviceRemark = entity.getDeviceRemark();
        if (deviceRemark != null) {
            stmt.bindString(9, deviceRemark);
        }
 
        String deviceStatus = entity.getDeviceStatus();
        if (deviceStatus != null) {
            stmt.bindString(10, deviceStatus);
        }
 
        String ownFlag = entity.getOwnFlag();
        if (ownFlag != null) {
            stmt.bindString(11, ownFlag);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(12, createdDate);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(13, updatedDate);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(14, userId);
        }
        // Primitive fields are bound without a null check. This matches their NOT NULL columns.
        stmt.bindLong(15, entity.getOrder());
        // Maps the boolean to 1 or 0. For example, true is stored as 1 and read back as true,
        // because readEntity tests for a non-zero value.
        stmt.bindLong(16, entity.getIsAdmin() ? 1L: 0L);
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(17, background);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(18, reserve1);
        }
 
        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(19, reserve2);
        }
 
        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(20, reserve3);
        }
 
        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(21, reserve4);
        }
        // Parameters 22 to 26 are the five int columns, at ordinals 21 to 25, and are always
        // bound.
        stmt.bindLong(22, entity.getVideoPath());
        stmt.bindLong(23, entity.getPtz());
        stmt.bindLong(24, entity.getRecType());
        stmt.bindLong(25, entity.getStorageTime());
        stmt.bindLong(26, entity.getStatus());
 
        // An absent endTime leaves parameter 27 NULL, so the nullable END_TIME column stays empty.
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(27, endTime);
        }
        // Parameters 28 and 29 are the int columns isOpenCloud and connectMode, at ordinals 27 and
        // 28.
        stmt.bindLong(28, entity.getIsOpenCloud());
        stmt.bindLong(29, entity.getConnectMode());
 
        String dealerId = entity.getDealerId();
        if (dealerId != null) {
            stmt.bindString(30, dealerId);
        }
 
        String iccid = entity.getIccid();
        if (iccid != null) {
            stmt.bindString(31, iccid);
        }
 
        String capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindString(32, capacity);
        }
 
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(33, operator);
        }
 
        String mandatoryRecharge = entity.getMandatoryRecharge();
        if (mandatoryRecharge != null) {
            stmt.bindString(34, mandatoryRecharge);
        }
 
        // The Integer is widened to a long for binding. A null charge leaves parameter 35 NULL.
        Integer charge = entity.getCharge();
        if (charge != null) {
            stmt.bindLong(35, charge);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceEntity entity) {
        // Same binding as the DatabaseStatement overload, but against Android's SQLiteStatement.
        // Any column added or reordered must be changed in both overloads, or the two write paths
        // will store different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceInfoId = entity.getDeviceInfoId();
        if (deviceInfoId != null) {
            stmt.bindString(2, deviceInfoId);
        }
 
        String deviceUid = entity.getDeviceUid();
        if (deviceUid != null) {
            stmt.bindString(3, deviceUid);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }
 
        String deviceAccount = entity.getDeviceAccount();
        if (deviceAccount != null) {
            stmt.bindString(5, deviceAccount);
        }
 
        String devicePwd = entity.getDevicePwd();
        if (devicePwd != null) {
            stmt.bindString(6, devicePwd);
        }
 
        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(7, deviceVersion);
        }
 
        String deviceConfigs = entity.getDeviceConfigs();
        if (deviceConfigs != null) {
            stmt.bindString(8, deviceConfigs);
        }
 
        String deviceRemark = entity.getDeviceRemark();
        if (deviceRemark != null) {
            stmt.bindString(9, deviceRemark);
        }
 
        String deviceStatus = entity.getDeviceStatus();
        if (deviceStatus != null) {
            stmt.bindString(10, deviceStatus);
        }
 
        String ownFlag = entity.getOwnFlag();
        if (ownFlag != null) {
            stmt.bindString(11, ownFlag);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(12, createdDate);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(13, updatedDate);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(14, userId);
        }
        stmt.bindLong(15, entity.getOrder());
        // The same 1 or 0 encoding as the other overload, so rows look alike whichever statement
        // type wrote them.
        stmt.bindLong(16, entity.getIsAdmin() ? 1L: 0L);
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(17, background);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(18, reserve1);
        }
 
        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(19, reserve2);
        }
 
        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(20, reserve3);
        }
 
        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(21, reserve4);
        }
        stmt.bindLong(22, entity.getVideoPath());
        stmt.bindLong(23, entity.getPtz());
        stmt.bindLong(24, entity.getRecType());
        stmt.bindLong(25, entity.getStorageTime());
        stmt.bindLong(26, entity.getStatus());
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(27, endTime);
        }
        stmt.bindLong(28, entity.getIsOpenCloud());
        stmt.bindLong(29, entity.getConnectMode());
 
        String dealerId = entity.getDealerId();
        if (dealerId != null) {
            stmt.bindString(30, dealerId);
        }
 
        String iccid = entity.getIccid();
        if (iccid != null) {
            stmt.bindString(31, iccid);
        }
 
        String capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindString(32, capacity);
        }
 
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(33, operator);
        }
 
        String mandatoryRecharge = entity.getMandatoryRecharge();
        if (mandatoryRecharge != null) {
            stmt.bindString(34, mandatoryRecharge);
        }
 
        // The last bind index, 35, equals the number of columns. Adding a property means adding a
        // bind here and in the other overload.
        Integer charge = entity.getCharge();
        if (charge != null) {
            stmt.bindLong(35, charge);
        }
    }

    @Override
    protected final void attachEntity(DeviceEntity entity) {
        // The superclass attaches the entity first. The session is then stored on the entity
        // through its own setter.
        super.attachEntity(entity);
        // Passes whatever session this DAO holds, which is null when the one-argument constructor
        // was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so offset + 0. A NULL id gives a
        // null key and not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 35 consecutive cursor columns starting at offset, so this
        // entity's columns can sit after other columns in a wider result. Nullable columns go
        // through isNull and become null. The int columns and isAdmin are read directly, which
        // relies on their NOT NULL schema. The constructor's argument order must match the
        // ordinals exactly.
        DeviceEntity entity = new DeviceEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceInfoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceAccount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // devicePwd
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceVersion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceConfigs
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deviceRemark
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceStatus
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ownFlag
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updatedDate
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // userId
            cursor.getInt(offset + 14), // order
            cursor.getShort(offset + 15) != 0, // isAdmin
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // background
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // reserve1
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // reserve2
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // reserve3
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // reserve4
            cursor.getInt(offset + 21), // videoPath
            cursor.getInt(offset + 22), // ptz
            cursor.getInt(offset + 23), // recType
            cursor.getInt(offset + 24), // storageTime
            cursor.getInt(offset + 25), // status
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // endTime
            cursor.getInt(offset + 27), // isOpenCloud
            cursor.getInt(offset + 28), // connectMode
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // dealerId
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // iccid
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // capacity
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // operator
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // mandatoryRecharge
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34) // charge
        );
        // The entity is returned without a session. Attaching is left to the caller's attachEntity
        // step.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row at offset, using the same
        // column mapping as the four-argument-less readEntity. This lets a loaded object be
        // refreshed in place instead of replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceInfoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceAccount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDevicePwd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceConfigs(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOwnFlag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdatedDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUserId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        // A plain getInt with no isNull check, which depends on the NOT NULL ORDER column.
        entity.setOrder(cursor.getInt(offset + 14));
        // Any non-zero stored value becomes true. For example, 1 gives true and 0 gives false.
        entity.setIsAdmin(cursor.getShort(offset + 15) != 0);
        entity.setBackground(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReserve1(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setReserve2(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setReserve3(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setReserve4(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVideoPath(cursor.getInt(offset + 21));
        entity.setPtz(cursor.getInt(offset + 22));
        entity.setRecType(cursor.getInt(offset + 23));
        entity.setStorageTime(cursor.getInt(offset + 24));
        entity.setStatus(cursor.getInt(offset + 25));
        entity.setEndTime(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setIsOpenCloud(cursor.getInt(offset + 27));
        entity.setConnectMode(cursor.getInt(offset + 28));
        entity.setDealerId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setIccid(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setCapacity(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setOperator(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setMandatoryRecharge(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // The last column, offset + 34. Here a NULL gives a null charge rather than 0, unlike the
        // int columns.
        entity.setCharge(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceEntity entity, long rowId) {
        // The row id SQLite returns is the "_id" value, because an INTEGER PRIMARY KEY column is
        // the rowid. For example, inserting an entity with a null id into a table whose last id
        // was 7 gives rowId 8, and the entity's id becomes 8.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceEntity entity) {
        // Null-safe: a null entity gives a null key, the same result as an entity that has never
        // been saved.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceEntity entity) {
        // Unlike getKey this dereferences the entity, so the caller must pass a non-null entity.
        // It is true only once an id has been set, by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the superclass run update statements for this entity type.
        return true;
    }
    
    /** Internal query to resolve the to-many device relationship of UserEntity. */
    public List<DeviceEntity> _queryUserEntity_DeviceEntityList(Long userId) {
        // The lock covers only the lazy build, so concurrent first calls create a single shared
        // Query. Later calls skip the build and share the cached object.
        synchronized (this) {
            if (userEntity_DeviceEntityListQuery == null) {
                QueryBuilder<DeviceEntity> queryBuilder = queryBuilder();
                // Sets up the single condition USER_ID equals a value. That value is replaced on
                // every call through parameter 0, so the value written here is never used in a
                // search.
                queryBuilder.where(Properties.UserId.eq(null));
                userEntity_DeviceEntityListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a Query instance owned by the calling thread. Setting its
        // parameter therefore cannot change the userId seen by another thread running the same
        // query.
        Query<DeviceEntity> query = userEntity_DeviceEntityListQuery.forCurrentThread();
        // Index 0 is the only parameter, the one created by the single where condition above.
        query.setParameter(0, userId);
        // Runs the query and returns every DEVICE_ENTITY row whose USER_ID equals the given id, as
        // loaded entities. The result is empty if no row matches.
        return query.list();
    }

    /**
     * Starts as null and is filled in by the first call to the per-user query. Reads and writes of
     * the reference happen inside synchronized(this).
     */
    private Query<DeviceEntity> userEntity_DeviceEntityListQuery;

}
