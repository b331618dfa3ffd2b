package com.sybelio.monitor.database.entity;

import com.sybelio.monitor.greendao.DaoSession;
import com.sybelio.monitor.greendao.DeviceEntityDao;
import com.sybelio.monitor.greendao.UserEntityDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * Entity mapped to table "USER_ENTITY".
 */
@Entity(active = true)
public class UserEntity {

    //主键id
    @Id
    private Long id;

    //用户信息id(可为空)
    private String userInfoId;

    //用户昵称
    private String userNickname;

    //用户账号
    private String userAccount;

    //用户密码
    private String userPwd;

    //用户联系电话
    private String userPhone;

    //用户电子邮箱
    private String userEmail;

    //用户头像
    private String userImages;

    //用户设置部分内容(可为空)
    private String userConfigs;

    //用户备注(可为空)
    private String userRemark;

    //用户状态(可为空)
    private String userStatus;

    //第三方登录的openid
    private String openid;

    //是否是第一次登录
    private Integer firstLogin;

    private String createdDate;

    private String updatedDate;

    @ToMany(referencedJoinProperty = "userId")
    private List<DeviceEntity> deviceEntityList;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 676522398)
    private transient UserEntityDao myDao;


    public UserEntity(Long id, String userInfoId, String userNickname,
            String userAccount, String userPwd, String userPhone, String userEmail,
            String userImages, String userConfigs, String userRemark, String userStatus,
            String createdDate, String updatedDate, Integer firstLogin, String openid) {
        this.id = id;
        this.userInfoId = userInfoId;
        this.userNickname = userNickname;
        this.userAccount = userAccount;
        this.userPwd = userPwd;
        this.userPhone = userPhone;
        this.userEmail = userEmail;
        this.userImages = userImages;
        this.userConfigs = userConfigs;
        this.userRemark = userRemark;
        this.userStatus = userStatus;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.firstLogin = firstLogin;
        this.openid = openid;
    }

    @Generated(hash = 386825012)
    public UserEntity() {
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 578633936)
    public List<DeviceEntity> getDeviceEntityList() {
        if (deviceEntityList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeviceEntityDao targetDao = daoSession.getDeviceEntityDao();
            List<DeviceEntity> deviceEntityListNew = targetDao
                    ._queryUserEntity_DeviceEntityList(id);
            synchronized (this) {
                if (deviceEntityList == null) {
                    deviceEntityList = deviceEntityListNew;
                }
            }
        }
        return deviceEntityList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 1111895936)
    public synchronized void resetDeviceEntityList() {
        deviceEntityList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public String toString() {

        String deviceEntitiesText = "";
        if ((daoSession != null || deviceEntityList != null) && getDeviceEntityList().size() > 0){
            for (DeviceEntity deviceEntity : getDeviceEntityList()){
                deviceEntitiesText = deviceEntitiesText + deviceEntity.toString() + ";";
            }
        }else {
            deviceEntitiesText = "null";
        }

        return "UserEntity{" +
                "id=" + id +
                ", userInfoId='" + userInfoId + '\'' +
                ", userNickname='" + userNickname + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", userPwd='" + userPwd + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", userImages='" + userImages + '\'' +
                ", userConfigs='" + userConfigs + '\'' +
                ", userRemark='" + userRemark + '\'' +
                ", userStatus='" + userStatus + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", updatedDate='" + updatedDate + '\'' +
                ", deviceEntityList=" + deviceEntitiesText +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1917364217)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserEntityDao() : null;
    }

    public String getCreatedDate() {
        return this.createdDate;
    }

    public Integer getFirstLogin() {
        return this.firstLogin;
    }

    public Long getId() {
        return this.id;
    }

    public String getOpenid() {
        return this.openid;
    }

    public String getUpdatedDate() {
        return this.updatedDate;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserConfigs() {
        return userConfigs;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserImages() {
        return userImages;
    }

    public String getUserInfoId() {
        return userInfoId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFirstLogin(Integer firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserConfigs(String userConfigs) {
        this.userConfigs = userConfigs;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserImages(String userImages) {
        this.userImages = userImages;
    }

    public void setUserInfoId(String userInfoId) {
        this.userInfoId = userInfoId;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

}
