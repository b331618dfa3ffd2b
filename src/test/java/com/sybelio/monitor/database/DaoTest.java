package com.sybelio.monitor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybelio.monitor.database.entity.AlarmEntity;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.database.entity.WifiEntity;
import com.sybelio.monitor.greendao.AlarmEntityDao;
import com.sybelio.monitor.greendao.DeviceEntityDao;
import com.sybelio.monitor.greendao.WifiEntityDao;
import com.sybelio.monitor.testing.FreshDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Before
    @After
    public void forget() {
        FreshDatabase.forgetSingletons();
    }

    private static UserEntity user(String account, String phone, String email) {
        UserEntity user = new UserEntity();
        user.setUserAccount(account);
        user.setUserPhone(phone);
        user.setUserEmail(email);
        user.setUserPwd("secret");
        return user;
    }

    @Test
    public void aSavedUserIsFoundByAccountPhoneOrEmail() {
        EntityManager manager = EntityManager.getInstance();
        manager.getUserEntityDao().insert(user("u-1", "13800000000", "one@example.com"));
        manager.getUserEntityDao().insert(user("u-2", "13900000000", "two@example.com"));

        assertEquals("13800000000", manager.getUserByAccountID("u-1").getUserPhone());
        assertEquals("u-2", manager.getUserByAccount("two@example.com").getUserAccount());
        assertEquals("u-1", manager.getUserByAccount("13800000000").getUserAccount());
        assertNull(manager.getUserByAccount("nobody@example.com"));
    }

    @Test
    public void aUsersDevicesComeBackThroughTheRelation() {
        EntityManager manager = EntityManager.getInstance();
        UserEntity owner = user("owner", "1", "owner@example.com");
        manager.getUserEntityDao().insert(owner);
        manager.getUserEntityDao().insert(user("other", "2", "other@example.com"));

        DeviceEntity camera = new DeviceEntity();
        camera.setDeviceUid("CAM-0001");
        camera.setDeviceName("Nursery");
        camera.setIsAdmin(true);
        camera.setUserId(owner.getId());
        camera.setEndTime(1700000000000L);
        camera.setCharge(80);
        manager.getDeviceEntityDao().insert(camera);
        DeviceEntity foreign = new DeviceEntity();
        foreign.setDeviceUid("CAM-0002");
        foreign.setUserId(owner.getId() + 1);
        manager.getDeviceEntityDao().insert(foreign);

        UserEntity loaded = manager.getUserEntityDao().loadByRowId(owner.getId());
        loaded.resetDeviceEntityList();
        List<DeviceEntity> devices = loaded.getDeviceEntityList();
        assertEquals(1, devices.size());
        assertEquals("CAM-0001", devices.get(0).getDeviceUid());

        manager.getDeviceEntityDao().detachAll();
        DeviceEntity fromDb = manager.getDeviceEntityDao().queryBuilder()
                .where(DeviceEntityDao.Properties.DeviceUid.eq("CAM-0001")).unique();
        assertEquals("Nursery", fromDb.getDeviceName());
        assertTrue(fromDb.getIsAdmin());
        assertEquals(Long.valueOf(1700000000000L), fromDb.getEndTime());
        assertEquals(Integer.valueOf(80), fromDb.getCharge());

        fromDb.setDeviceName("Bedroom");
        fromDb.update();
        manager.getDeviceEntityDao().detachAll();
        assertEquals("Bedroom", manager.getDeviceEntityDao().load(fromDb.getId()).getDeviceName());
    }

    @Test
    public void alarmsAndWifiAreKeptPerKey() {
        EntityManager manager = EntityManager.getInstance();
        AlarmEntity alarm = new AlarmEntity(null, "owner", "/p/a.jpg", "Nursery", 1234L, "CAM-0001", 3,
                "a.jpg", "m", null, null, null, null);
        manager.getAlarmEntityDao().insertOrReplace(alarm);
        AlarmEntity found = manager.getAlarmEntityDao().queryBuilder()
                .where(AlarmEntityDao.Properties.DeviceUid.eq("CAM-0001"),
                        AlarmEntityDao.Properties.TimeStamp.eq(1234L)).unique();
        assertNotNull(found);
        assertEquals(3, found.getType());

        manager.getWifiEntityDao().insertOrReplace(new WifiEntity(null, "home", "pw1"));
        WifiEntity wifi = manager.getWifiEntityDao().queryBuilder()
                .where(WifiEntityDao.Properties.Ssid.eq("home")).unique();
        wifi.setPwd("pw2");
        manager.getWifiEntityDao().insertOrReplace(wifi);
        assertEquals(1, manager.getWifiEntityDao().count());
        assertEquals("pw2", manager.getWifiEntityDao().loadAll().get(0).getPwd());
    }
}
