/*
 * Lets the user rename the current camera device and spreads the new name through the app.
 * initView fills the edit box from the wrapper's DeviceEntity and routes commit clicks, throttled
 * to one per second, to commitDevName. commitDevName strips spaces and sends the name and device
 * uid to the server. On success it updates stored alarm rows on an io thread, the camera alias,
 * the in-memory entity and EventBus listeners. deviceEntity is set in initView, so that must run
 * before any commit.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseEditText;
import com.miremex.uitoast.MainToastUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.AlarmEntity;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;
import com.sybelio.monitor.eventbus.DevNameChangeEvent;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.greendao.AlarmEntityDao;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DeviceNameFragment extends BaseDeviceSetFragment {

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.et_deviceName)
    BaseEditText et_deviceName;
    @BindView(R.id.tv_commit)
    TextView tv_commit;

    /**
     * Taken from cameraWrapper in initView and shared by the request map, the alarm query and the
     * local rename.
     */
    private DeviceEntity deviceEntity;

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.DeviceName));
        topbar.addLeftBackImageButton().setOnClickListener(v1 -> {
            back();
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.baby_device_name_fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        deviceEntity = cameraWrapper.getDeviceEntity();
        et_deviceName.setText(deviceEntity.getDeviceName());
        et_deviceName.setMaxEditLength(30);
        // throttleFirst keeps only the first click in each one-second window, so taps at 0.0s and
        // 0.4s send a single request.
        RxView.clicks(tv_commit).throttleFirst(1, TimeUnit.SECONDS).subscribe((Object v) -> {
            commitDevName();
        });
    }

    protected void commitDevName() {
        // Every space is removed, not just the ends, so "My Cam " becomes "MyCam". requireNonNull
        // throws if the edit box returns no text object.
        String finalText = Objects.requireNonNull(et_deviceName.getText()).toString().replaceAll(" ", "");
        // A name made only of spaces is empty by this point and goes to the please-input toast
        // without calling the server.
        if (!TextUtils.isEmpty(finalText) && !finalText.isEmpty()) {
            Map<String, String> map = new HashMap<>(2);
            map.put("deviceName", finalText);
            map.put("deviceUid", deviceEntity.getDeviceUid());
            NetModel.getInstance().updateDeviceInfo(map, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                @Override
                public void onSuccess(Response<BaseBean<String>> response) {
                    // Every step in this callback runs only after the server has accepted the new
                    // name.
                    EventBus.getDefault().post(new RefreshDeviceListEvent());
                    //如果有关联的报警，同步修改本地数据库报警绑定的设备名、

                    Observable.just(finalText).subscribeOn(Schedulers.io()).subscribe(s -> {
                        // Runs on an io thread so the query and the transaction stay off the main
                        // thread. Alarms are matched by device uid, not by their old name.
                        List<AlarmEntity> list = EntityManager.getInstance().getAlarmEntityDao().queryBuilder().where(AlarmEntityDao.Properties.DeviceUid.eq(deviceEntity.getDeviceUid())).list();
                        if (null != list && !list.isEmpty()) {
                            for (AlarmEntity alarmEntity : list) {
                                alarmEntity.setDeviceName(finalText);
                            }
                            // updateInTx writes all changed rows in one transaction. The sticky
                            // AlarmEntity is posted only when at least one alarm row was found.
                            EntityManager.getInstance().getAlarmEntityDao().updateInTx(list);
                            EventBus.getDefault().postSticky(new AlarmEntity());//通知更新告警界面
                        }
                    });
                    //同步修改设备别名
                    CameraWrapper cameraWrapper = CameraManager.getInstance().getCameraWrapper(deviceEntity.getDeviceUid());
                    // The alias is set only if CameraManager holds a wrapper for this uid, and its
                    // result is only logged.
                    if (null != cameraWrapper) {
                        cameraWrapper.getmCamera().setDeviceAlias(finalText, result -> DebugUtils.error("修改别名、" + result));
                    }
                    // The shared entity and the edit box take the stripped name, so the box shows
                    // the same text the server stored.
                    deviceEntity.setDeviceName(finalText);
                    et_deviceName.setText(finalText);
                    EventBus.getDefault().post(new DevNameChangeEvent(finalText));
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                }
            });
        } else {
            ToastUtil.showToast(R.string.pleaseInputName);
        }
    }
}
