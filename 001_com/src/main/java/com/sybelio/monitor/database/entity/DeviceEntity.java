package com.sybelio.monitor.database.entity;

import com.google.gson.Gson;
import com.sybelio.monitor.bean.DeviceConfigBean;
import com.sybelio.monitor.greendao.DaoSession;
import com.sybelio.monitor.greendao.DeviceEntityDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A camera of the signed-in user, one row of DEVICE_ENTITY (columns in DeviceEntityDao's order).
 * userId joins it to UserEntity's device list.
 */
@Entity(active = true)
public class DeviceEntity {
    @Id
    private Long id;
    private String deviceInfoId;
    private String deviceUid;
    private String deviceName;
    private String deviceAccount;
    private String devicePwd;
    private String deviceVersion;
    private String deviceConfigs;
    private String deviceRemark;
    private String deviceStatus;
    private String ownFlag;
    private String createdDate;
    private String updatedDate;
    private Long userId;
    private int order;
    private boolean isAdmin;
    private String background;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    private int videoPath;
    private int ptz;
    private int recType;
    private int storageTime;
    private int status;
    private Long endTime;
    private int isOpenCloud;
    private int connectMode;
    private String dealerId;
    private String iccid;
    private String capacity;
    private String operator;
    private String mandatoryRecharge;
    private Integer charge;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated
    private transient DeviceEntityDao myDao;

    @Generated
    public DeviceEntity(Long id, String deviceInfoId, String deviceUid, String deviceName, String deviceAccount, String devicePwd, String deviceVersion, String deviceConfigs, String deviceRemark, String deviceStatus, String ownFlag, String createdDate, String updatedDate, Long userId, int order, boolean isAdmin, String background, String reserve1, String reserve2, String reserve3, String reserve4, int videoPath, int ptz, int recType, int storageTime, int status, Long endTime, int isOpenCloud, int connectMode, String dealerId, String iccid, String capacity, String operator, String mandatoryRecharge, Integer charge) {
        this.id = id;
        this.deviceInfoId = deviceInfoId;
        this.deviceUid = deviceUid;
        this.deviceName = deviceName;
        this.deviceAccount = deviceAccount;
        this.devicePwd = devicePwd;
        this.deviceVersion = deviceVersion;
        this.deviceConfigs = deviceConfigs;
        this.deviceRemark = deviceRemark;
        this.deviceStatus = deviceStatus;
        this.ownFlag = ownFlag;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.userId = userId;
        this.order = order;
        this.isAdmin = isAdmin;
        this.background = background;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
        this.reserve4 = reserve4;
        this.videoPath = videoPath;
        this.ptz = ptz;
        this.recType = recType;
        this.storageTime = storageTime;
        this.status = status;
        this.endTime = endTime;
        this.isOpenCloud = isOpenCloud;
        this.connectMode = connectMode;
        this.dealerId = dealerId;
        this.iccid = iccid;
        this.capacity = capacity;
        this.operator = operator;
        this.mandatoryRecharge = mandatoryRecharge;
        this.charge = charge;
    }

    @Generated
    public DeviceEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceInfoId() {
        return this.deviceInfoId;
    }

    public void setDeviceInfoId(String deviceInfoId) {
        this.deviceInfoId = deviceInfoId;
    }

    public String getDeviceUid() {
        return this.deviceUid;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAccount() {
        return this.deviceAccount;
    }

    public void setDeviceAccount(String deviceAccount) {
        this.deviceAccount = deviceAccount;
    }

    public String getDevicePwd() {
        return this.devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceConfigs() {
        return this.deviceConfigs;
    }

    public void setDeviceConfigs(String deviceConfigs) {
        this.deviceConfigs = deviceConfigs;
    }

    public String getDeviceRemark() {
        return this.deviceRemark;
    }

    public void setDeviceRemark(String deviceRemark) {
        this.deviceRemark = deviceRemark;
    }

    public String getDeviceStatus() {
        return this.deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getOwnFlag() {
        return this.ownFlag;
    }

    public void setOwnFlag(String ownFlag) {
        this.ownFlag = ownFlag;
    }

    public String getCreatedDate() {
        return this.createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUpdatedDate() {
        return this.updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean getIsAdmin() {
        return this.isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getBackground() {
        return this.background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getReserve1() {
        return this.reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return this.reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return this.reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return this.reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public int getVideoPath() {
        return this.videoPath;
    }

    public void setVideoPath(int videoPath) {
        this.videoPath = videoPath;
    }

    public int getPtz() {
        return this.ptz;
    }

    public void setPtz(int ptz) {
        this.ptz = ptz;
    }

    public int getRecType() {
        return this.recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public int getStorageTime() {
        return this.storageTime;
    }

    public void setStorageTime(int storageTime) {
        this.storageTime = storageTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public int getIsOpenCloud() {
        return this.isOpenCloud;
    }

    public void setIsOpenCloud(int isOpenCloud) {
        this.isOpenCloud = isOpenCloud;
    }

    public int getConnectMode() {
        return this.connectMode;
    }

    public void setConnectMode(int connectMode) {
        this.connectMode = connectMode;
    }

    public String getDealerId() {
        return this.dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getIccid() {
        return this.iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getCapacity() {
        return this.capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getMandatoryRecharge() {
        return this.mandatoryRecharge;
    }

    public void setMandatoryRecharge(String mandatoryRecharge) {
        this.mandatoryRecharge = mandatoryRecharge;
    }

    public Integer getCharge() {
        return this.charge;
    }

    public void setCharge(Integer charge) {
        this.charge = charge;
    }

    /** deviceConfigs holds the device's settings as JSON; null when empty or not JSON. */
    public DeviceConfigBean getDeviceConfigBean() {
        if (deviceConfigs == null || deviceConfigs.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(deviceConfigs, DeviceConfigBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The end of the cloud-storage plan, in ms. */
    public void setCloudDeadline(long endTime) {
        this.endTime = endTime;
    }

    @Generated
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Generated
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Generated
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDeviceEntityDao() : null;
    }

    @Override
    public String toString() {
        return "DeviceEntity{" +
                "id=" + id +
                ", deviceInfoId='" + deviceInfoId + '\'' +
                ", deviceUid='" + deviceUid + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceAccount='" + deviceAccount + '\'' +
                ", deviceStatus='" + deviceStatus + '\'' +
                ", userId=" + userId +
                ", isAdmin=" + isAdmin +
                ", recType=" + recType +
                ", storageTime=" + storageTime +
                ", endTime=" + endTime +
                '}';
    }
}
