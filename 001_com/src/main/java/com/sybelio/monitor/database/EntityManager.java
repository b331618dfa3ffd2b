/*
 * Keeps one shared set of greenDAO DAOs for devices, alarms, users and Wi-Fi records, and offers
 * two user lookups on top of them. The DAOs are taken from DaoManager's session once, when the
 * singleton is first built. getInstance uses double-checked locking, so the constructor runs at
 * most once. Both lookups go through getUserEntityDao and turn any error into null.
 */
package com.sybelio.monitor.database;

import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.greendao.AlarmEntityDao;
import com.sybelio.monitor.greendao.DeviceEntityDao;
import com.sybelio.monitor.greendao.UserEntityDao;
import com.sybelio.monitor.greendao.WifiEntityDao;

public class EntityManager {
    /**
     * volatile lets threads that skip the lock see a fully built instance.
     */
    private static volatile EntityManager entityManager = null;

    private DeviceEntityDao deviceEntityDao;
    private AlarmEntityDao alarmEntityDao;
    private UserEntityDao userEntityDao;
    private WifiEntityDao wifiEntityDao;

    //实现单例模式
    private EntityManager() {
        if (deviceEntityDao == null) {
            deviceEntityDao = DaoManager.getInstance().getSession().getDeviceEntityDao();
        }

        if (alarmEntityDao == null) {
            alarmEntityDao = DaoManager.getInstance().getSession().getAlarmEntityDao();
        }

        if (userEntityDao == null) {
            userEntityDao = DaoManager.getInstance().getSession().getUserEntityDao();
        }

        if (wifiEntityDao == null) {
            wifiEntityDao = DaoManager.getInstance().getSession().getWifiEntityDao();
        }
    }

    /**
     * 根据用户的userAccount返回一个对象
     * */
    public UserEntity getUserByAccountID(String accountId){

        try{
            // limit(1) caps the result at one row, so duplicate accounts give one of them instead
            // of an error from unique(); no match gives null.
            UserEntity entity=getUserEntityDao()
                    .queryBuilder()
                    .where(UserEntityDao.Properties.UserAccount.eq(accountId))
                    .limit(1)
                    .unique();
            if(entity==null){
                return null;
            }else {
                return entity;
            }
        }catch (Exception e){
            // A failed query also returns null, so callers cannot tell "not found" from "query
            // failed".
            return null;
        }

    }

    /**
     * 根据用户的UserEmail或者Phone字段返回一个对象
     * */
    public UserEntity getUserByAccount(String account){

        try{
            // The same string is matched against both email and phone, so a value equal to one
            // user's email and another's phone returns only one of them.
            UserEntity entity=getUserEntityDao()
                    .queryBuilder()
                    .whereOr(UserEntityDao.Properties.UserEmail.eq(account),
                            UserEntityDao.Properties.UserPhone.eq(account))
                    .limit(1)
                    .unique();
            if(entity==null){
                return null;
            }else {
                return entity;
            }
        }catch (Exception e){
            return null;
        }

    }



    //获取EntityManager 的实例
    public static EntityManager getInstance() {
        // The outer check avoids locking once the instance exists, and the inner check stops two
        // waiting threads from both constructing it.
        if (entityManager == null) {
            synchronized (EntityManager.class) {
                if (entityManager == null) {
                    entityManager = new EntityManager();
                }
            }
        }
        return entityManager;
    }

    public AlarmEntityDao getAlarmEntityDao() {
        return alarmEntityDao;
    }

    public DeviceEntityDao getDeviceEntityDao() {
        return deviceEntityDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public WifiEntityDao getWifiEntityDao() {
        return wifiEntityDao;
    }
}
