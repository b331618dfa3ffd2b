/*
 * Shows whether a payment succeeded, and on success records the purchased cloud plan on the device
 * and starts cloud service for it. initView reads the RESULT, UID, RECORD_TYPE and STORAGE_TIME
 * extras and picks the success or failure icon and text. A success with both values at -30 only
 * shows a refresh dialog and posts a device-list refresh. Any other success updates the shared
 * DeviceEntity held by the camera's wrapper, writes it to the database off the main thread, and
 * either enables cloud storage on the camera now or flags it and reconnects. It then posts a
 * sticky success event. The companion _ViewBinding class supplies the view fields and routes the
 * OK button to onViewClicked.
 */
package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.eventbus.CloudServiceOpenSuccessEvent;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class PaymentResultActivity extends BaseActivity {
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.btn_ok)
    Button btnOk;
    private boolean result;
    private String uid;
    private int recType, storageTime;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_payment_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar.setTitle(R.string.payResult);
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // A missing RESULT extra defaults to false, so the failure screen is shown.
        result = getIntent().getBooleanExtra("RESULT", false);
        uid = getIntent().getStringExtra("UID");
        // Missing extras default to 0. A missing RECORD_TYPE therefore takes the recType 0 paths
        // below: the alarm setup and the alarm tip dialog.
        recType = getIntent().getIntExtra("RECORD_TYPE", 0);
        storageTime = getIntent().getIntExtra("STORAGE_TIME", 0);
        DebugUtils.error("recType:"+recType+"*storageTime:"+storageTime);
        if (result) {
            ivResult.setImageResource(R.drawable.success_icon);
            tvResult.setText(App.context.getString(R.string.paySuccess));
            // Both values must be -30. With recType -30 and storageTime 30, the else branch runs
            // and writes -30 into the entity.
            if(recType == -30&& storageTime == -30){
                showRefreshWebDialog();//刷新网页弹窗
                EventBus.getDefault().post(new RefreshDeviceListEvent());//如果是流量套餐，返回刷新设备列表
            }else {
                // With a null or empty uid, the database and camera steps are skipped, but the
                // recType 0 tip dialog below is still shown.
                if (!CommonUtil.isNull(uid)) {
                    //更新数据库
                    CameraWrapper cameraWrapper = CameraManager.getInstance().getCameraWrapper(uid);
                    DeviceEntity deviceEntity = cameraWrapper.getDeviceEntity();
                    // These setters change the wrapper's own entity in memory right away, so the
                    // wrapper sees the new plan before the background database write finishes.
                    deviceEntity.setStatus(1);
                    deviceEntity.setRecType(recType);
                    deviceEntity.setStorageTime(storageTime);
                    deviceEntity.setVideoPath(1);
                    DebugUtils.debug(deviceEntity.toString());
                    DebugUtils.warn("cameraWrapper:" + cameraWrapper);
                    DebugUtils.warn("DeviceEntity:" + deviceEntity);
                    // The io scheduler keeps the DAO update off the UI thread. The write does not
                    // block the cloud call or the event below.
                    Observable.just(deviceEntity).
                            subscribeOn(Schedulers.io()).subscribe(deviceEntityl -> {
                        EntityManager.getInstance().getDeviceEntityDao().update(deviceEntityl);
                    });
                    // The uid-keyed flag is built by concatenation, so uid "A1" gives the key
                    // "need_open_cloud_alarmA1".
                    if (cameraWrapper.getStatus() == 0) {
                        //状态为0时直接调用接口开启云服务
                        cameraWrapper.getmCamera().setCloundStorage(true, recType, success -> {
                            DebugUtils.error(uid+"开启云服务"+success);
                            if (cameraWrapper != null) {
                                if (recType == 0) {//如果是报警云接口
                                    cameraWrapper.sendCommonBuffer(7, "1", null);
                                    //设置报警开关
                                    cameraWrapper.getmCamera().setAlarmSwitch(true, success1 -> {

                                    });
                                }
                            }
                        });
                    } else {
                        if (recType == 0)//如果是报警云，记录需要开启报警开关
                            SharedPreferencesUtil.setBoolean(App.context, "need_open_cloud_alarm" + uid, true);
                        //重连设备
                        cameraWrapper.reconnect();
                    }
                    // Because the event is sticky, subscribers that register after this post still
                    // receive it. It is posted right away and does not wait for the
                    // setCloundStorage callback or the reconnect.
                    EventBus.getDefault().postSticky(new CloudServiceOpenSuccessEvent());
                }
                if(recType == 0)//如果是报警云弹窗提示
                    showOpenAlarmTipDialog();
            }
        } else {
            ivResult.setImageResource(R.drawable.failure_icom);
            tvResult.setText(App.context.getString(R.string.payFailure));
        }
    }

    //弹出提示打开报警开关
    private void showOpenAlarmTipDialog() {
        // The dialog is not shown if the activity is already finishing.
        if (!mContext.isFinishing()) {
            new IOSAlertDialog(mContext).init().setTitle(getString(R.string.tips)).setMsg(getString(R.string.openAlarm)).setPositiveButton(getString(R.string.commit), v -> {

            }).setClickBlankCancellation(false).show();
        }
    }

    private void showRefreshWebDialog(){
        new IOSAlertDialog(mContext).init().setTitle(getString(R.string.tips)).setMsg(getString(R.string.FlowPaySuccessPleaseRefreshWebActivity)).setPositiveButton(App.context.getString(R.string.commit), v -> {}).show();
    }

    /**
     * The OK button and the top bar's back button both just close this screen.
     */
    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        finish();
    }
}
