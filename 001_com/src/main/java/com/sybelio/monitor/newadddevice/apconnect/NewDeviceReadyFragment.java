/*
 * Runs the "device ready" step: it starts access-point configuration for the given UID, plays a
 * reset voice prompt while the screen is visible, and enables the next button only 5 seconds after
 * the view is built. Next needs both fine and coarse location permission before UID,
 * DUAL_FREQUENCY and after5G are passed unchanged to WifiConfigFragment; tips opens an information
 * dialog. It also writes shared static state in App, clearing deviceConfigSucUid when the title is
 * set up and setting isConfigWifi on every resume.
 */
package com.sybelio.monitor.newadddevice.apconnect;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.hjq.permissions.XXPermissions;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.ui.views.MyTopBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

//准备好设备，按下WiFi按键进行第一步配网
public class NewDeviceReadyFragment extends BaseFragment {
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.tv_next)
    TextView tv_next; //确定后直接跳转配网
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Null if no arguments arrive; it is still passed to configCameraAp and forwarded to the next
     * fragment.
     */
    private String deviceUid; //设备UID号
    private boolean DUAL_FREQUENCY; //支持5G,默认不支持
    private boolean after5G; //是否是5G后来添加的设备

    /**
     * One player at a time; a new one is created on each resume.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected int getContentLayout() {
        return R.layout.new_device_ready_fragment;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(R.string.deviceprepared);
        topbar.addLeftBackImageButton().setOnClickListener(view -> back());
        // Cleared at the start of this step so a UID left from an earlier configuration isn't read
        // as this one's result.
        App.deviceConfigSucUid = "";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (getArguments() != null) {
            deviceUid = getArguments().getString("UID");
            DUAL_FREQUENCY = getArguments().getBoolean("DUAL_FREQUENCY", false);
            after5G = getArguments().getBoolean("after5G", false);
        }

        //尝试连接设备热点，进行配置；不区分是否5G
        CameraManager.getInstance().configCameraAp(deviceUid);

        //5s 后启用下一步
        Disposable subscribe = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(at-> {
                    // tv_next is nulled on unbind, so the check covers a timer that fires after
                    // the view is gone.
                    if(tv_next!=null) tv_next.setEnabled(true);
                });
        // Kept in mDisposable with the fragment's other subscriptions.
        mDisposable.add(subscribe);
    }

    @OnClick({R.id.tv_next, R.id.tv_tips})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_next) {
            // The request is skipped only when both location permissions are already granted;
            // otherwise nextFragment is handed to requestPermission as the callback.
            if (XXPermissions.isGranted(mActivity, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)) {
                nextFragment();
            } else {
                mActivity.requestPermission(mActivity,
                        this::nextFragment,
                        getString(R.string.AddTypeApplyForLocalPermissionRejectPrompt),
                        getString(R.string.AddTypeApplyForLocalPermissionDescription),
                        Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        } else if (i == R.id.tv_tips) {
            showTipsDialog();
        }
    }

    private void nextFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("UID", deviceUid);
        bundle.putBoolean("DUAL_FREQUENCY", DUAL_FREQUENCY);
        bundle.putBoolean("after5G", after5G);
        WifiConfigFragment wifiConfigFragment = new WifiConfigFragment();
        wifiConfigFragment.setArguments(bundle);
        // Pushed onto the helper's stack first, then shown by replacing this fragment.
        getFragmentHelper().addToStack(wifiConfigFragment);
        addFragmentByReplace(this, wifiConfigFragment, "WifiConfigFragment");
    }

    @Override
    public void onResume() {
        super.onResume();

        App.isConfigWifi =true;

        // The earlier player is released before a new one is created, so repeated resumes don't
        // hold two players.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(App.context, R.raw.reset);
        // MediaPlayer.create returns null when the sound can't be prepared, and playback is then
        // skipped.
        if (mediaPlayer != null) mediaPlayer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only stopped here. The player is released on the next resume or in onDestroyView.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Released only here and on the next resume; onPause only stops it.
            mediaPlayer.release();
        }

    }
    private void showTipsDialog() {
        // No dialog is shown once the activity is finishing.
        if (!mActivity.isFinishing()) {
            IOSAlertDialog dialog = new IOSAlertDialog(getAppActivity()).init()
                    .setTitle(getString(R.string.havenotlistenedvoice))
                    .setMsg(getString(R.string.pressresetbutton))
                    .setPositiveButton(App.context.getString(R.string.commit), view -> {
                    });
            // Tapping outside doesn't close the dialog; only its button does.
            dialog.setClickBlankCancellation(false).show();
        }
    }
}
