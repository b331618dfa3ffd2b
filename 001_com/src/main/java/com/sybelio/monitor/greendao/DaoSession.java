package com.sybelio.monitor.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.sybelio.monitor.database.entity.AlarmEntity;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.database.entity.WifiEntity;

/**
 * Holds one DAO per entity over a shared database and identity scope.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig alarmEntityDaoConfig;
    private final DaoConfig deviceEntityDaoConfig;
    private final DaoConfig userEntityDaoConfig;
    private final DaoConfig wifiEntityDaoConfig;

    private final AlarmEntityDao alarmEntityDao;
    private final DeviceEntityDao deviceEntityDao;
    private final UserEntityDao userEntityDao;
    private final WifiEntityDao wifiEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        alarmEntityDaoConfig = daoConfigMap.get(AlarmEntityDao.class).clone();
        alarmEntityDaoConfig.initIdentityScope(type);

        deviceEntityDaoConfig = daoConfigMap.get(DeviceEntityDao.class).clone();
        deviceEntityDaoConfig.initIdentityScope(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        wifiEntityDaoConfig = daoConfigMap.get(WifiEntityDao.class).clone();
        wifiEntityDaoConfig.initIdentityScope(type);

        alarmEntityDao = new AlarmEntityDao(alarmEntityDaoConfig, this);
        deviceEntityDao = new DeviceEntityDao(deviceEntityDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        wifiEntityDao = new WifiEntityDao(wifiEntityDaoConfig, this);

        registerDao(AlarmEntity.class, alarmEntityDao);
        registerDao(DeviceEntity.class, deviceEntityDao);
        registerDao(UserEntity.class, userEntityDao);
        registerDao(WifiEntity.class, wifiEntityDao);
    }

    public void clear() {
        alarmEntityDaoConfig.clearIdentityScope();
        deviceEntityDaoConfig.clearIdentityScope();
        userEntityDaoConfig.clearIdentityScope();
        wifiEntityDaoConfig.clearIdentityScope();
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
