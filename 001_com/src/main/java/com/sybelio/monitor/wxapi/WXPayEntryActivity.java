/*
 * Shows the outcome of a WeChat Pay request and applies the purchase it belongs to. The order
 * details come in as a sticky CloudServiceEvent through getOrderInfo and are kept in recType,
 * storageTime and uid. onResp reads them when the pay response arrives; if the event was never
 * received, they stay at -1 and null and only the result text and image change. A successful cloud
 * purchase marks the device entity, saves it on an io thread, and either enables cloud storage on
 * the camera or starts a reconnect. The -30/-30 pair marks a flow purchase instead, which shows a
 * dialog and posts refresh events.
 */
package com.sybelio.monitor.wxapi;

import android.content.Intent;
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
import com.sybelio.monitor.eventbus.CloudServiceEvent;
import com.sybelio.monitor.eventbus.CloudServiceOpenSuccessEvent;
import com.sybelio.monitor.eventbus.FlowServiceOpenSuccessEvent;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.btn_ok)
    Button btnOk;
    /**
     * -1 means no order data. A positive storageTime or recType selects the cloud branch, and -30
     * in both selects the flow branch.
     */
    private int recType = -1;
    private int storageTime = -1;

    private boolean result;
    private String uid;

    @Override
    protected void initView(Bundle saveInstanceState) {
        topbar.setTitle(getString(R.string.payResult));
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        DebugUtils.debug("****************");
    }

    @Override
    public void onResp(BaseResp resp) {
        DebugUtils.debug("onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 is the SDK's success code; any other code shows the failure result.
            if (resp.errCode == 0) {
                DebugUtils.debug("支付成功，开启云" + uid);
                ivResult.setImageResource(R.drawable.success_icon);
                tvResult.setText(App.context.getString(R.string.paySuccess));

                // Either value being positive is enough. For example, storageTime 7 with recType
                // -1 still takes this branch.
                if (storageTime > 0 || recType > 0) {// 云
                    // Without a uid, no device is updated and CloudServiceOpenSuccessEvent is not
                    // posted.
                    if (!CommonUtil.isNull(uid)) {
                        CameraWrapper mCameraWrapper = CameraManager.getInstance().getCameraWrapper(uid);
                        DeviceEntity entity = mCameraWrapper.getDeviceEntity();
                        entity.setStatus(1);
                        entity.setStorageTime(storageTime);
                        entity.setRecType(recType);
                        entity.setVideoPath(1);
                        // Only the database write goes to the io thread; the camera calls below
                        // run right away on the current thread.
                        Observable.just(entity).subscribeOn(Schedulers.io()).subscribe(deviceEntity -> {
                            EntityManager.getInstance().getDeviceEntityDao().update(deviceEntity);
                        });
                        // When the wrapper's status is 0, the camera is told directly. Otherwise a
                        // reconnect is started, with the alarm request saved for later.
                        if (mCameraWrapper.getStatus() == 0) {
                            mCameraWrapper.getmCamera().setCloundStorage(true, recType, (result) -> {
                                DebugUtils.error(uid + "开启云服务" + result);
                                if (mCameraWrapper != null) {
                                    // For recType 0, a successful cloud switch is followed by
                                    // common buffer command 7 with "1" and by turning the alarm
                                    // switch on.
                                    if(recType == 0) {
                                        mCameraWrapper.sendCommonBuffer(7, "1", null);
                                        mCameraWrapper.getmCamera().setAlarmSwitch(true, (result1) -> {

                                        });
                                    }
                                }
                            });
                        } else {
                            if(recType == 0) {
                                // The key is per device: uid "A1" gives "need_open_cloud_alarmA1".
                                SharedPreferencesUtil.setBoolean(App.context, "need_open_cloud_alarm" + uid, true);
                            }
                            mCameraWrapper.reconnect();
                        }
                        // Posted sticky so that screens subscribing later still receive it.
                        EventBus.getDefault().postSticky(new CloudServiceOpenSuccessEvent());
                    }
                } else if (storageTime == -30 && recType == -30){
                    showRefreshWebDialog() ;
                    EventBus.getDefault().postSticky(new FlowServiceOpenSuccessEvent());
                    //刷新设备列表
                    EventBus.getDefault().post(new RefreshDeviceListEvent());
                }
                // Runs for any successful payment with recType 0, after whichever branch ran
                // above.
                if(recType == 0) {
                    showOpenAlarmTipDialog();
                }
            } else {
                ivResult.setImageResource(R.drawable.failure_icom);
                tvResult.setText(App.context.getString(R.string.payFailure));
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_wx;
    }

    @Override
    protected boolean useEventbus() {
        return true;
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        finish();
    }

    /**
     * sticky=true delivers an event even if it was posted before this activity subscribed.
     * Removing it afterwards stops a later screen from reading the same order again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getOrderInfo(CloudServiceEvent event) {
        if (event != null) {
            recType = event.getRecType();
            storageTime = event.getStorageTime();
            uid = event.getUid();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * The confirm button's handler is empty.
     */
    private void showOpenAlarmTipDialog() {
        new IOSAlertDialog(mContext)
                .init()
                .setTitle(getString(R.string.tips))
                .setMsg(getString(R.string.openAlarm))
                .setPositiveButton(App.context.getString(R.string.commit), o -> {
                })
                .show();
    }

    private void showRefreshWebDialog(){
        new IOSAlertDialog(mContext)
                .init()
                .setTitle(getString(R.string.tips))
                .setMsg(getString(R.string.FlowPaySuccessPleaseRefreshWebActivity))
                .setPositiveButton(App.context.getString(R.string.commit), o -> {
                })
                .show();
    }
}
