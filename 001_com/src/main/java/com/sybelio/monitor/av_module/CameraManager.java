/*
 * Keeps one shared registry of camera wrappers keyed by device uid, split across two concurrent
 * maps: regular cameras, and cameras whose device name starts with "AP_" or that were created in
 * AP mode. Device entities flow in through initCameras, initCamera or updateCameras, which create,
 * refresh or release wrappers, and callers read sorted snapshot lists from getCameras and
 * getApCameras. Bulk reconnect, disconnect and release calls are throttled by timestamps, and each
 * timestamp is shared by several methods. The AP entry points, addApCamera and
 * deviceListAddApCamera, also rewrite the current user's database row for that uid through
 * saveDeviceEntity before registering the wrapper.
 */
package com.sybelio.monitor.av_module;

import android.text.TextUtils;

import com.sybelio.monitor.base.App;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.greendao.DeviceEntityDao;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CameraManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed object.
     */
    private static volatile CameraManager instance;
    /**
     * Regular wrappers by uid; initCameras and initCamera never put names starting with "AP_"
     * here, and updateCameras sends those names to tempApMap instead.
     */
    private ConcurrentHashMap<String, CameraWrapper> hashMap = new ConcurrentHashMap<>();
    /**
     * AP-mode wrappers by uid; addApCamera and deviceListAddApCamera clear it first, so right
     * after either call it holds a single entry.
     */
    private ConcurrentHashMap<String, CameraWrapper> tempApMap = new ConcurrentHashMap<>();

    public static CameraManager getInstance() {
        if (instance == null) {
            synchronized (CameraManager.class) {
                if (instance == null) {
                    instance = new CameraManager();
                }
            }
        }
        return instance;
    }

    private CameraManager() {
    }

    private static void releaseAndClear(ConcurrentHashMap<String, CameraWrapper> map) {
        // Removing while iterating a ConcurrentHashMap key set does not throw, and remove returns
        // null if another thread took the key first, so this loop releases each wrapper at most
        // once.
        for (String key : map.keySet()) {
            CameraWrapper camera = map.remove(key);
            if (camera != null) {
                camera.release();
            }
        }
    }

    public void addCamera(String uid, CameraWrapper camera) {
        DebugUtils.debug("连接camera设备" + uid);
        // Replaces any wrapper already stored under this uid without releasing it.
        hashMap.put(uid, camera);
    }

    public boolean isBoundCamera(String uid) {
        return hashMap.containsKey(uid);
    }

    public void removeCamera(String uid) {
        // Releases first and then unmaps; an unknown uid does nothing.
        CameraWrapper camera = hashMap.get(uid);
        if (camera != null) {
            camera.release();
            hashMap.remove(uid);
        }
    }

    /**
     * 配置ap是要先把原来的删除
     */
    public void configCameraAp(String uid) {
        if (hashMap != null) {
            CameraWrapper camera = hashMap.get(uid);
            if (camera != null) {
                // Sets the AP-config flag and calls release2 instead of release, then unmaps the
                // wrapper, so isBoundCamera reports false for this uid afterwards.
                camera.setIsConfigAp(true);
                camera.release2();
                hashMap.remove(uid);

            }
        }

    }


    /**
     * 配置ap后走这里
     */
    public void releaseConfigApCamera(String uid) {
        if (hashMap != null) {
            if (!TextUtils.isEmpty(uid)) {
                CameraWrapper camera = hashMap.get(uid);
                if (camera != null) {
                    // Clears the AP-config flag and re-initialises through initCamera2 only if a
                    // wrapper is still mapped; an empty uid or a missing entry is ignored.
                    camera.setIsConfigAp(false);
                    camera.initCamera2();
                }
            }

        }
    }

    /**
     * 只从map中移除，不释放
     *
     * @param uid
     */
    public void removeMapCamera(String uid) {
        CameraWrapper camera = hashMap.get(uid);
        // Only unmaps; the wrapper is not released, so whoever still holds it must release it.
        if (camera != null) {
            hashMap.remove(uid);
        }

    }

    public String getCameraPwd(String uid) {
        CameraWrapper camera = hashMap.get(uid);
        if (camera != null) {
            // An unknown uid yields the empty string, not null.
            return camera.getRealPWD();
        } else {
            return "";
        }
    }

    public int getCameraType(String uid) {
        CameraWrapper camera = hashMap.get(uid);
        if (camera != null) {
            // An unknown uid yields 0; otherwise the type comes from the wrapper's inner camera
            // object.
            return camera.getmCamera().getDevcieType();
        } else {
            return 0;
        }
    }

    public void removeCamera(CameraWrapper camera) {
        // Removes whatever is mapped under the given wrapper's uid, then releases the wrapper that
        // was passed in; the argument must not be null.
        hashMap.remove(camera.getUid());
        camera.release();
    }

    /**
     * 初始化所有摄像头
     *
     * @param cameraEntitys
     */
    public void initCameras(List<DeviceEntity> cameraEntitys) {
        // A full rebuild: every current regular wrapper is released first, and tempApMap is left
        // alone. Example: entities named "Cam", "" and "AP_x" leave only the "Cam" wrapper,
        // because empty names and "AP_" names are skipped.
        releaseAndClear(hashMap);
        for (int i = 0; i < cameraEntitys.size(); i++) {
            DeviceEntity cameraEntity = cameraEntitys.get(i);
            String uid = cameraEntity.getDeviceUid();

            if (!TextUtils.isEmpty(cameraEntity.getDeviceName())) {
                if (!cameraEntity.getDeviceName().startsWith("AP_")) {
                    addCamera(uid, new CameraWrapper(cameraEntity));
                }
            }

        }
    }

    /**
     * 单个设备初始化
     * @param cameraEntity
     */
    public void initCamera(DeviceEntity cameraEntity){
        // Also clears all regular wrappers, so afterwards the map holds at most this one camera.
        releaseAndClear(hashMap);
        String uid = cameraEntity.getDeviceUid();

        if (!TextUtils.isEmpty(cameraEntity.getDeviceName())) {
            if (!cameraEntity.getDeviceName().startsWith("AP_")) {
                addCamera(uid, new CameraWrapper(cameraEntity));
            }
        }
    }

    /**
     * 更新所有摄像头
     *
     * @param cameraEntitys
     */
    public void updateCameras(List<DeviceEntity> cameraEntitys, boolean isWiFiConfig) {
        DebugUtils.debug("updateCameras" + ":" + cameraEntitys.size());
        // First pass drops stale entries: any mapped uid absent from the list is released and
        // removed through removeCamera.
        Set<String> keys = hashMap.keySet();
        for (String key : keys) {
            boolean isRemove = true;
            for (DeviceEntity cameraEntity : cameraEntitys) {
                if (cameraEntity.getDeviceUid().equals(key)) {
                    isRemove = false;
                    break;
                }
            }
            if (isRemove) {
                removeCamera(key);
            }
        }
        // Second pass keeps live connections. A known uid only gets its entity swapped and its
        // wait-for-password flag cleared. Example: map {A, B} and list [B, C] release A, refresh B
        // and create C.
        for (int i = 0; i < cameraEntitys.size(); i++) {
            String uid = cameraEntitys.get(i).getDeviceUid();
            if (hashMap.containsKey(uid)) {
                CameraWrapper cam = hashMap.get(uid);
                if (cam != null) {
                    cam.setWaitGetNewPwd(false);
                    cam.setDeviceEntity(cameraEntitys.get(i));
                }
            } else {
                // During Wi-Fi configuration an existing AP wrapper is refreshed in place and
                // stays in tempApMap rather than moving to the regular map.
                if (tempApMap.containsKey(uid) && isWiFiConfig) {
                    CameraWrapper cam = tempApMap.get(uid);
                    if (cam != null) {
                        cam.setWaitGetNewPwd(false);
                        cam.setDeviceEntity(cameraEntitys.get(i));
                    }
                } else {
                    CameraWrapper wrapper = new CameraWrapper(cameraEntitys.get(i));
                    // New uids are routed by name; an "AP_" wrapper replaces and releases any
                    // older AP wrapper under the same uid.
                    if (cameraEntitys.get(i).getDeviceName().startsWith("AP_")) {
                        CameraWrapper old = tempApMap.put(uid, wrapper);
                        if (old != null) {
                            old.release();
                        }
                    } else {
                        addCamera(uid, wrapper);
                    }
                }
            }
        }
    }

    /**
     * 获取所有的摄像头
     *
     * @return
     */
    public List<CameraWrapper> getCameras() {
        if (hashMap.values() == null) {
            return new ArrayList<>();
        }
        ArrayList<CameraWrapper> cameraWrappers = new ArrayList<>(hashMap.values());
        // Returns a new list sorted ascending by the entity's order, e.g. orders 3, 1, 2 come back
        // as 1, 2, 3; the map itself is not reordered.
        Collections.sort(cameraWrappers, (o1, o2) -> o1.getDeviceEntity().getOrder() - o2.getDeviceEntity().getOrder());
        return cameraWrappers;
    }

    /**
     * 获取所有AP模式的摄像头
     *
     * @return
     */
    public List<CameraWrapper> getApCameras() {
        if (tempApMap.values() == null) {
            return new ArrayList<>();
        }
        ArrayList<CameraWrapper> cameraWrappers = new ArrayList<>(tempApMap.values());
        Collections.sort(cameraWrappers, (o1, o2) -> o1.getDeviceEntity().getOrder() - o2.getDeviceEntity().getOrder());
        return cameraWrappers;
    }

    /**
     * Filters regular cameras by the admin flag; unlike getCameras the result keeps map iteration
     * order and is not sorted.
     */
    public List<CameraWrapper> getAdminCameras() {
        Collection<CameraWrapper> cameraWrappers = hashMap.values();
        List<CameraWrapper> adminCameras = new ArrayList<>();
        for (CameraWrapper cameraWrapper : cameraWrappers) {
            if (cameraWrapper.getDeviceEntity().getIsAdmin()) {
                adminCameras.add(cameraWrapper);
            }
        }
        return adminCameras;
    }

    /**
     * Returns null when the uid is not mapped.
     */
    public CameraWrapper getCameraWrapper(String uid) {
        CameraWrapper cameraWrapper = null;
        if (hashMap.containsKey(uid)) {
            cameraWrapper = hashMap.get(uid);
        }
        return cameraWrapper;
    }

    public void updateDatabase() {
        if (hashMap != null && hashMap.size() > 0) {
            // The live values view is iterated later on an io thread, so the write covers whatever
            // is mapped at that moment; the method returns before any database update runs.
            Observable.just(hashMap.values()).subscribeOn(Schedulers.io())
                    .subscribe(cameraWrappers -> {
                        for (CameraWrapper cameraW : cameraWrappers) {
                            EntityManager.getInstance().getDeviceEntityDao().update(cameraW.getDeviceEntity());
                        }
                    });
        }
    }

    /**
     * Shared by reconnectAll and notNetWorkReconnectAll, so a call to one can suppress the other.
     * It starts at 0, so the first call always runs.
     */
    private long lastConnectTime;

    public void reconnectAll() {
        long now = System.currentTimeMillis();
        // The timestamp moves forward even on a dropped call, so calls at 0, 2000 and 4000 ms run
        // only the first (2000 and 4000 each land within 3000 ms of the previous call).
        if (now - lastConnectTime < 3000) {
            lastConnectTime = now;
            return;
        }
        DebugUtils.debug("reconnectAll");
        lastConnectTime = now;
        for (CameraWrapper cameraWrapper : hashMap.values()) {
            // The retry counter is reset to 3 for every wrapper, including those skipped just
            // below.
            cameraWrapper.reconnectTimes.set(3);
            int status = cameraWrapper.getStatus();
            // Status 0 is skipped. A uid starting with "KHJ_" reconnects for any other status,
            // while other wrappers also skip status 1.
            if (status == 0) {
                continue;
            }
            if (cameraWrapper.getUid().startsWith("KHJ_")) {
                cameraWrapper.reconnect();
            } else {
                if (status != 1) {
                    cameraWrapper.reconnect();
                }
            }
        }
    }

    public void notNetWorkReconnectAll() {
        long now = System.currentTimeMillis();
        if (now - lastConnectTime < 3000) {
            lastConnectTime = now;
            return;
        }
        DebugUtils.debug("reconnectAll");
        lastConnectTime = now;
        for (CameraWrapper cameraWrapper : hashMap.values()) {
            // AP-mode wrappers are skipped before their retry counter is touched.
            if (cameraWrapper.isApMode()) {//ap模式的device uid不要重连
                continue;
            }

            cameraWrapper.reconnectTimes.set(3);
            int status = cameraWrapper.getStatus();
            if (status == 0) {
                continue;
            }
            if (cameraWrapper.getUid().startsWith("KHJ_")) {
                cameraWrapper.reconnect();
            } else {
                if (status != 1) {
                    cameraWrapper.reconnect();
                }
            }
        }
    }

    /**
     * Shared by disconnectAll, notNetWorkDisconnectAll and releaseAll. Example: disconnectAll at 0
     * ms makes a releaseAll at 1500 ms a no-op (1500 < 2000), while a releaseAll at 2500 ms runs.
     */
    private long lastDisconnectTime;

    public void disconnectAll() {
        long now = System.currentTimeMillis();
        // Same moving window as reconnectAll, here 5000 ms.
        if (now - lastDisconnectTime < 5000) {
            lastDisconnectTime = now;
            return;
        }
        DebugUtils.debug("disconnectAll");
        lastDisconnectTime = now;
        for (CameraWrapper cameraWrapper : hashMap.values()) {
            cameraWrapper.disconnect();
        }
    }

    public void notNetWorkDisconnectAll() {
        long now = System.currentTimeMillis();
        if (now - lastDisconnectTime < 5000) {
            lastDisconnectTime = now;
            return;
        }
        DebugUtils.debug("disconnectAll");
        lastDisconnectTime = now;
        for (CameraWrapper cameraWrapper : hashMap.values()) {
            if (!cameraWrapper.isApMode()) {//ap模式的device uid不要断开
                cameraWrapper.disconnect();
            }
        }
    }

    public void releaseAll() {
        long now = System.currentTimeMillis();
        if (now - lastDisconnectTime < 2000) {
            lastDisconnectTime = now;
            return;
        }
        lastDisconnectTime = now;
        DebugUtils.error("disconnectAll************");
        // The map is emptied before this method returns. Each removed wrapper is then released
        // on the io scheduler.
        List<CameraWrapper> removed = new ArrayList<>();
        // Only the regular map is emptied; AP wrappers in tempApMap stay registered.
        for (String uid : hashMap.keySet()) {
            CameraWrapper cw = hashMap.remove(uid);
            DebugUtils.debug("删除" + uid);
            if (cw != null) {
                removed.add(cw);
            }
        }
        // Release runs asynchronously, so wrappers may still be releasing after this method
        // returns; doFinally logs once the stream completes or fails.
        Observable.fromIterable(removed).subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    DebugUtils.debug("释放所有camera");
                })
                .subscribe(cw -> {
                    cw.release();
                });
    }

    public void addApCamera(String uid, String configWiFiID) {
        try {
            // Previous AP wrappers are released before the new one is built. If saving throws, the
            // exception is only printed, leaving tempApMap empty and the regular map untouched.
            releaseAndClear(tempApMap);
            DeviceEntity cameraEntity = new DeviceEntity();
            cameraEntity.setDeviceUid(uid);
            // Fixed password literal; deviceListAddApCamera uses the same value only as a
            // fallback.
            cameraEntity.setDevicePwd("888888");
            cameraEntity.setDeviceName("AP_" + uid);
            cameraEntity.setIsAdmin(true);
            cameraEntity.setDeviceAccount("admin");
            cameraEntity.setReserve1(configWiFiID);
            saveDeviceEntity(cameraEntity);
            CameraWrapper wrapper = new CameraWrapper(cameraEntity, true);
            wrapper.setApMode(true);
            // The uid is taken out of the regular map and released, so it ends up registered only
            // as an AP camera.
            CameraWrapper regularWrapper = hashMap.remove(uid);
            if (regularWrapper != null) {
                regularWrapper.release();
            }
            tempApMap.put(uid, wrapper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用保存的密码添加AP模式设备
     *
     * @param uid
     */
    public void deviceListAddApCamera(String uid) {
        try {
            releaseAndClear(tempApMap);
            DeviceEntity cameraEntity = new DeviceEntity();
            cameraEntity.setUserId(UserManager.getInstance(App.context).getUserEntity().getId());
            cameraEntity.setDeviceUid(uid);
            // The password stored under the uid in shared preferences is used if present. Unlike
            // addApCamera, this path sets no reserve1 value and leaves any regular wrapper for the
            // uid in place.
            String pwd = SharedPreferencesUtil.getString(App.context, uid, "888888");
            DebugUtils.error("pwd" + pwd);
            cameraEntity.setDevicePwd(pwd);
            cameraEntity.setDeviceName("AP_" + uid);
            cameraEntity.setIsAdmin(true);
            cameraEntity.setDeviceAccount("admin");
            saveDeviceEntity(cameraEntity);
            CameraWrapper wrapper = new CameraWrapper(cameraEntity, true);
            wrapper.setApMode(true);
            tempApMap.put(uid, wrapper);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CameraWrapper getApCamera(String uid) {
        // Logs every AP key and the lookup result; returns null when the uid has no AP wrapper.
        for (String s : tempApMap.keySet()) {
            DebugUtils.debug(s + "*UU" + tempApMap.get(s));
        }
        DebugUtils.debug("ap_uid" + uid);
        CameraWrapper wrapper = tempApMap.get(uid);
        DebugUtils.error("uid" + wrapper);
        return wrapper;
    }

    /**
     * 保存新增的设备到数据库
     *
     * @param deviceEntity
     */
    public void saveDeviceEntity(DeviceEntity deviceEntity) {
        DeviceEntityDao dao = EntityManager.getInstance().getDeviceEntityDao();
        // All of the current user's rows with this uid are deleted first, so after the save at
        // most one row remains for that user and uid; the passed entity's userId is overwritten.
        List<DeviceEntity> list = dao.queryBuilder()
                .where(DeviceEntityDao.Properties.UserId.eq(UserManager.getInstance(App.context)
                        .getUserEntity().getId()), DeviceEntityDao.Properties.DeviceUid.eq(deviceEntity.getDeviceUid()))
                .list();
        if (list != null && !list.isEmpty()) {
            dao.deleteInTx(list);
        }
        deviceEntity.setUserId(UserManager.getInstance(App.context).getUserEntity().getId());
        dao.save(deviceEntity);
    }

    /**
     * 按uid删除当前用户的设备记录
     *
     * @param uid
     */
    public void deleteDeviceByUid(String uid) {
        DeviceEntityDao dao = EntityManager.getInstance().getDeviceEntityDao();
        // Only the current user's rows for this uid are deleted; the in-memory maps are not
        // changed.
        List<DeviceEntity> list = dao.queryBuilder().where(DeviceEntityDao.Properties.UserId.eq(UserManager.getInstance(App.context)
                .getUserEntity().getId()), DeviceEntityDao.Properties.DeviceUid.eq(uid)).list();
        if (list != null && !list.isEmpty()) {
            DebugUtils.debug("成功删除device entity");
            dao.deleteInTx(list);
        }
    }
}
