/*
 * Waits up to 60 seconds for the device whose uid arrives as DeviceUid to report success, then
 * opens InputDeviceNameFragment for it or gives up. A one-second timer advances a progress bar. On
 * each tick it checks whether App.deviceConfigSucUid matches this device, and on every fifth tick
 * it asks the server whether the device is bound and online. The suc flag lets only the first of
 * these two paths to succeed run the success steps. At tick 60 with no success, the fragment shows
 * a failure toast, posts a RefreshDeviceListEvent and closes.
 */
package com.sybelio.monitor.newadddevice.apconnect;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.CheckDevIsBindBean;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.WifiUtil2;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class ConfigWifiVerifyFragment extends BaseFragment {

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.progressBar)
    QMUIProgressBar progressBar;
    private String deviceUid;
    private boolean getDeviceList;
    private Disposable timer;
    /**
     * Seconds elapsed since the timer started; it is also the progress bar value, so it runs from
     * 1 to 60.
     */
    private int index;

    /**
     * Shared by the timer path in next() and the network callback; compareAndSet in the callback
     * keeps the success steps from running twice.
     */
    private AtomicBoolean suc = new AtomicBoolean(false);


    @Override
    protected int getContentLayout() {
        return R.layout.config_wifi_verify_fragment;
    }

    @Override
    protected void initTitle() {
        if (getArguments() != null) {
            // Without arguments, deviceUid stays null and next() never matches.
            deviceUid = getArguments().getString("DeviceUid");
        }
        topbar.setTitle(R.string.BindAccount);
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
        progressBar.setMaxValue(60);
        progressBar.setTextSize(QMUIDisplayHelper.dp2px(App.context, 22));
        progressBar.setTextColor(App.context.getResources().getColor(R.color.title_backBlue));
        progressBar.setQMUIProgressBarTextGenerator(new QMUIProgressBar.QMUIProgressBarTextGenerator() {
            @Override
            public String generateText(QMUIProgressBar progressBar, int value, int maxValue) {
                // With a max of 60, a value of 30 shows 50% and 60 shows 100%. Integer division
                // drops fractions, so 1 shows 1%.
                return value * 100 / maxValue + "%";
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiUtil2.getInstance(mActivity).setEnable(true);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The countdown starts as soon as the view has been set up.
        startTimer();
    }

    private void startTimer() {
        timer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    index++;
                    if (progressBar != null)
                        progressBar.setProgress(index);
                    next();
                    // Ticks 5, 10, …, 60 poll the server, but only while no success has been seen
                    // and App.netAvailable is true.
                    if (index % 5 == 0 && !suc.get() && App.netAvailable) {
                        checkDeviceBind();
                    }
                    // If suc is already set by tick 60, this branch does nothing, and the pending
                    // delayed success step disposes the timer and moves on instead.
                    if (index >= 60) {
                        if (timer != null && !timer.isDisposed()) {
                            if (!suc.get()) {
                                timer.dispose();
                                CameraManager.getInstance().releaseConfigApCamera(deviceUid);
                                MainToastUtil.showIconHToast(mActivity, getString(R.string.BindAccountFail), MainToastUtil.TOAST_TYPE.FAILURE);
                                EventBus.getDefault().post(new RefreshDeviceListEvent());
                                finish();
                            }
                        }
                    }
                });
        // timer is also held in its own field so that the tick handler and the success paths can
        // stop just this subscription.
        mDisposable.add(timer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks once the view is gone, because the tick handler touches progressBar and
        // mActivity.
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
    }

    private void next() {
        // This matches only when both ids are non-empty and equal.
        if (!TextUtils.isEmpty(App.deviceConfigSucUid) && !TextUtils.isEmpty(deviceUid) && deviceUid.equals(App.deviceConfigSucUid)) {
            // Checking suc first means later ticks that still match do nothing more.
            if (!suc.get()) {
                DebugUtils.debug("\u914d\u7f6e\u7f51\u7edc\u5b8c\u6210,\u6536\u5230MQTT\u6d88\u606f");
                suc.set(true);
                CameraManager.getInstance().releaseConfigApCamera(deviceUid);
                // The timer keeps ticking during this 2-second delay, but suc being set blocks
                // both a second success and the failure branch.
                mDisposable.add(Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    if (timer != null && !timer.isDisposed()) {
                        timer.dispose();
                    }
                    Camera.deinit();
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.BindAccountSuc), MainToastUtil.TOAST_TYPE.SUCCESS);
                    onSuc();
                }));
            }
        }
    }


    private void checkDeviceBind() {
        DebugUtils.debug("\u5224\u65ad\u8bbe\u5907\u662f\u5426\u88ab\u7ed1\u5b9a");
        // Cancels any OkGo request still pending under this tag before a new check is sent.
        OkGo.getInstance().cancelTag("checkDeviceIsBind");
        String userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        NetModel.getInstance().checkDeviceIsBind(userAccount, deviceUid, new BaseJsonCallBack<BaseBean<CheckDevIsBindBean>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<CheckDevIsBindBean>> response) {
                CheckDevIsBindBean data = response.body().getData();
                if (data != null) {
                    // compareAndSet lets only one of this callback and next() run the success
                    // steps. A device that is not yet online leaves suc false, so the next poll
                    // can try again.
                    if (data.isOnline() && suc.compareAndSet(false, true)) {
                        CameraManager.getInstance().releaseConfigApCamera(deviceUid);
                        Camera.deinit();
                        // Unlike next(), this path calls Camera.deinit at once and waits 3 seconds
                        // before the hand-off.
                        mDisposable.add(Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                            if (timer != null && !timer.isDisposed()) {
                                timer.dispose();
                            }
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.BindAccountSuc), MainToastUtil.TOAST_TYPE.SUCCESS);
                            onSuc();
                        }));
                    }
                }
            }
        });
    }

    private void onSuc() {
        // Disposed again here because onSuc can be reached from either delayed success path.
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        Bundle bundle = new Bundle();
        // Passes the device id to the next fragment under the key "UID".
        bundle.putString("UID", deviceUid);
        InputDeviceNameFragment fragment = new InputDeviceNameFragment();
        fragment.setArguments(bundle);
        addFragmentByReplace(this, fragment, "InputDeviceNameFragment");
    }
}
