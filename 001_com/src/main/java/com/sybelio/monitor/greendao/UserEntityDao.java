package com.sybelio.monitor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.sybelio.monitor.database.entity.UserEntity;

/**
 * DAO for table "USER_ENTITY".
 */
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    public static final String TABLENAME = "USER_ENTITY";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserInfoId = new Property(1, String.class, "userInfoId", false, "USER_INFO_ID");
        public final static Property UserNickname = new Property(2, String.class, "userNickname", false, "USER_NICKNAME");
        public final static Property UserAccount = new Property(3, String.class, "userAccount", false, "USER_ACCOUNT");
        public final static Property UserPwd = new Property(4, String.class, "userPwd", false, "USER_PWD");
        public final static Property UserPhone = new Property(5, String.class, "userPhone", false, "USER_PHONE");
        public final static Property UserEmail = new Property(6, String.class, "userEmail", false, "USER_EMAIL");
        public final static Property UserImages = new Property(7, String.class, "userImages", false, "USER_IMAGES");
        public final static Property UserConfigs = new Property(8, String.class, "userConfigs", false, "USER_CONFIGS");
        public final static Property UserRemark = new Property(9, String.class, "userRemark", false, "USER_REMARK");
        public final static Property UserStatus = new Property(10, String.class, "userStatus", false, "USER_STATUS");
        public final static Property CreatedDate = new Property(11, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property UpdatedDate = new Property(12, String.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property FirstLogin = new Property(13, Integer.class, "firstLogin", false, "FIRST_LOGIN");
        public final static Property Openid = new Property(14, String.class, "openid", false, "OPENID");
    }

    private DaoSession daoSession;

    public UserEntityDao(DaoConfig config) {
        super(config);
    }

    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_INFO_ID\" TEXT ," + // 1: userInfoId
                "\"USER_NICKNAME\" TEXT ," + // 2: userNickname
                "\"USER_ACCOUNT\" TEXT ," + // 3: userAccount
                "\"USER_PWD\" TEXT ," + // 4: userPwd
                "\"USER_PHONE\" TEXT ," + // 5: userPhone
                "\"USER_EMAIL\" TEXT ," + // 6: userEmail
                "\"USER_IMAGES\" TEXT ," + // 7: userImages
                "\"USER_CONFIGS\" TEXT ," + // 8: userConfigs
                "\"USER_REMARK\" TEXT ," + // 9: userRemark
                "\"USER_STATUS\" TEXT ," + // 10: userStatus
                "\"CREATED_DATE\" TEXT ," + // 11: createdDate
                "\"UPDATED_DATE\" TEXT ," + // 12: updatedDate
                "\"FIRST_LOGIN\" INTEGER ," + // 13: firstLogin
                "\"OPENID\" TEXT);"); // 14: openid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userInfoId = entity.getUserInfoId();
        if (userInfoId != null) {
            stmt.bindString(2, userInfoId);
        }

        String userNickname = entity.getUserNickname();
        if (userNickname != null) {
            stmt.bindString(3, userNickname);
        }

        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(4, userAccount);
        }

        String userPwd = entity.getUserPwd();
        if (userPwd != null) {
            stmt.bindString(5, userPwd);
        }

        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(6, userPhone);
        }

        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(7, userEmail);
        }

        String userImages = entity.getUserImages();
        if (userImages != null) {
            stmt.bindString(8, userImages);
        }

        String userConfigs = entity.getUserConfigs();
        if (userConfigs != null) {
            stmt.bindString(9, userConfigs);
        }

        String userRemark = entity.getUserRemark();
        if (userRemark != null) {
            stmt.bindString(10, userRemark);
        }

        String userStatus = entity.getUserStatus();
        if (userStatus != null) {
            stmt.bindString(11, userStatus);
        }

        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(12, createdDate);
        }

        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(13, updatedDate);
        }

        Integer firstLogin = entity.getFirstLogin();
        if (firstLogin != null) {
            stmt.bindLong(14, firstLogin);
        }

        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(15, openid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userInfoId = entity.getUserInfoId();
        if (userInfoId != null) {
            stmt.bindString(2, userInfoId);
        }

        String userNickname = entity.getUserNickname();
        if (userNickname != null) {
            stmt.bindString(3, userNickname);
        }

        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(4, userAccount);
        }

        String userPwd = entity.getUserPwd();
        if (userPwd != null) {
            stmt.bindString(5, userPwd);
        }

        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(6, userPhone);
        }

        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(7, userEmail);
        }

        String userImages = entity.getUserImages();
        if (userImages != null) {
            stmt.bindString(8, userImages);
        }

        String userConfigs = entity.getUserConfigs();
        if (userConfigs != null) {
            stmt.bindString(9, userConfigs);
        }

        String userRemark = entity.getUserRemark();
        if (userRemark != null) {
            stmt.bindString(10, userRemark);
        }

        String userStatus = entity.getUserStatus();
        if (userStatus != null) {
            stmt.bindString(11, userStatus);
        }

        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(12, createdDate);
        }

        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(13, updatedDate);
        }

        Integer firstLogin = entity.getFirstLogin();
        if (firstLogin != null) {
            stmt.bindLong(14, firstLogin);
        }

        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(15, openid);
        }
    }

    @Override
    protected final void attachEntity(UserEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        UserEntity entity = new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userInfoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userNickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userAccount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userPwd
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userPhone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userEmail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userImages
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userConfigs
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userRemark
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userStatus
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updatedDate
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // firstLogin
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // openid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserInfoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserPwd(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserImages(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserConfigs(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdatedDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFirstLogin(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setOpenid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
