package com.sybelio.monitor.database.entity;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class AlarmEntity implements Serializable {

    private static final long serialVersionUID=10086L;

    private @Id Long id;         //数据库id（主键不为空）
    private String userAccount;  //用户账户，查询使用
    private String localPicturePath; //本地抓拍图片本地路径,包括文件名
    private String deviceName;       //设备名称
    private long timeStamp;          //时间戳
    private String deviceUid;        //设备ID
    private int type;                //报警类型
    private String imageName;        //图片名称
    private String moduleName; //模块名
    private String reserve1;         //备用字段1
    private String reserve2;         //备用字段2
    private String reserve3;         //备用字段3
    private String reserve4;         //备用字段4

    @NotNull
    @Transient
    private String imageUrl;     //网络路径

    @Override
    public String toString() {
        return "AlarmEntity{" +
                "id=" + id +
                ", userAccount='" + userAccount + '\'' +
                ", localPicturePath='" + localPicturePath + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", timeStamp=" + timeStamp +
                ", deviceUid='" + deviceUid + '\'' +
                ", type=" + type +
                ", imageName='" + imageName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", reserve1='" + reserve1 + '\'' +
                ", reserve2='" + reserve2 + '\'' +
                ", reserve3='" + reserve3 + '\'' +
                ", reserve4='" + reserve4 + '\'' +
                '}';
    }

    @Generated(hash = 2063154831)
    public AlarmEntity(Long id, String userAccount, String localPicturePath, String deviceName,
            long timeStamp, String deviceUid, int type, String imageName, String moduleName,
            String reserve1, String reserve2, String reserve3, String reserve4) {
        this.id = id;
        this.userAccount = userAccount;
        this.localPicturePath = localPicturePath;
        this.deviceName = deviceName;
        this.timeStamp = timeStamp;
        this.deviceUid = deviceUid;
        this.type = type;
        this.imageName = imageName;
        this.moduleName = moduleName;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
        this.reserve4 = reserve4;
    }

    @Generated(hash = 289635979)
    public AlarmEntity() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public Long getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLocalPicturePath() {
        return localPicturePath;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getReserve1() {
        return reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLocalPicturePath(String localPicturePath) {
        this.localPicturePath = localPicturePath;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

}
