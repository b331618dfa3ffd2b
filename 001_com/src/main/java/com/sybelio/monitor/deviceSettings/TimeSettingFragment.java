/*
 * Shows and edits a camera's timezone, speaker volume and microphone gain. initView requests the
 * timezone, calls queryStatus to load record quality and volume together and to ask for the gain
 * with command 30, then wires the two seek bars. A volume change goes through
 * camera.setDeviceVolume and rolls back on failure; a gain change sends command 31, and the reply
 * to either command comes back through call. Each camera reply is re-emitted on the main thread
 * before views are touched, and its disposable is collected in mDisposable. The ignore flag is
 * raised around programmatic progress updates and checked before any command is sent.
 */
package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.DeviceInfo;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.ui.dialogs.TimezoneDialog;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.VersionUtil;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音量设置
 */
public class TimeSettingFragment extends BaseDeviceSetFragment implements CameraSendCommandBufferCall {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.tv_timezone)
    TextView tvTimezone;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.tv_microphoneGain)
    TextView tv_microphoneGain;
    @BindView(R.id.seekBar_volume)
    SeekBar seekBarVolume;
    @BindView(R.id.seekBar_microphoneGain)
    SeekBar seekBar_microphoneGain;
    @BindView(R.id.rl_microphoneGain)
    RelativeLayout rl_microphoneGain;


    /**
     * Record quality taken from the first zipped reply in queryStatus.
     */
    private int currentQuality;
    /**
     * Timezone text from CommonUtil.division(value, 60); it stays null until the camera reply or a
     * setTime event arrives, and onViewClicked later parses it with Float.parseFloat, so it must
     * hold a numeric string.
     */
    private String timezone;
    /**
     * Set while code moves a seek bar itself, so the stop-tracking handlers skip sending a
     * command.
     */
    private boolean ignore;
    /**
     * Last volume the camera confirmed; used to skip releases on an unchanged value and as the
     * rollback target when a change fails.
     */
    private int currentVolume;
    /**
     * Last gain parsed from a command 30 or 31 reply, or 1 when that reply was not a number.
     */
    private int currentmicrophoneGain;
    private String[] recorQualityArray;
    /**
     * Holds the timezone subscription so it can be added to mDisposable.
     */
    private Disposable subscribe;


    /**
     * setTime is an EventBus subscriber, so this fragment opts into EventBus.
     */
    @Override
    protected boolean userEventbus() {
        return true;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_time_setting;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.VolumeSetting));
        topbar.addLeftBackImageButton().setOnClickListener(view -> back());
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // The tvTimezone null check drops a reply that arrives after the views were unbound.
        camera.getTimezone(new Camera.successCallbackI() {
            @Override
            public void success(int timezone) {
                DebugUtils.error("getTimezone" + timezone);
                subscribe = Observable.just(timezone)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer s) throws Exception {
                                if (tvTimezone != null) {
                                    TimeSettingFragment.this.timezone = CommonUtil.division(s, 60);
                                    tvTimezone.setText("UTC" + TimeSettingFragment.this.timezone);
                                }
                            }
                        });
                mDisposable.add(subscribe);
            }
        });
        queryStatus();

        recorQualityArray = mActivity.getResources().getStringArray(R.array.videoRecordQuality);

        // onProgressChanged only refreshes the label, for both user and programmatic moves; the
        // command is sent once, when the finger lifts.
        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvVolume.setText(progress + "%");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Releasing the bar on the value already confirmed sends nothing.
                if (progress == currentVolume) {
                    return;
                }

                if (!ignore) {
                    // Wraps the callback-based setDeviceVolume in a one-item Observable;
                    // doOnSubscribe registers the disposable and ties the loading view to it, and
                    // doFinally hides that view on success, error or disposal.
                    Observable.<Boolean>create(emitter -> camera.setDeviceVolume(progress, isSuccess -> {
                        emitter.onNext(isSuccess);
                        emitter.onComplete();
                    })).observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                mDisposable.add(disposable);
                                showLoading(disposable);
                            })
                            .doFinally(() -> dismissLoading())
                            .subscribe(isSuccess -> {
                                if(tvVolume == null) {
                                    return;
                                }
                                // Example: with 50 confirmed and the bar dragged to 70, success
                                // stores 70, while failure puts the bar and label back to 50 under
                                // ignore.
                                if (isSuccess) {
                                    currentVolume = progress;
                                    tvVolume.setText(currentVolume + "%");
                                    MainToastUtil.showIconHToast(App.context, getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                                } else {
                                    // Restore the previous value without triggering another update
                                    ignore = true;
                                    seekBarVolume.setProgress(currentVolume);
                                    tvVolume.setText(currentVolume + "%");
                                    ignore = false;
                                }
                            });
                }

                DebugUtils.error(progress);
            }
        });

        seekBar_microphoneGain.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_microphoneGain.setText(progress + "%");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress == currentmicrophoneGain) {
                    return;
                }
                // Loading stays up until call receives the command 31 reply and dismisses it.
                if (!ignore) {
                    showLoading();
                    // Command 31 carries the new gain as text, e.g. progress 45 is sent as "45".
                    cameraWrapper.sendCommonBuffer(31, String.valueOf(progress), TimeSettingFragment.this);
                }
                DebugUtils.error(progress);
            }
        });
        checkViewShowStatus();
    }

    /**
     * Assumes getDeviceInfo and its firmwareVersion are non-null. Both versions are split on dots,
     * escaped because split takes a regex where a bare dot matches every character. The gain row
     * is shown only when VersionUtil.comparisonVersion returns true for the device parts against
     * "9.3.61".
     */
    private void checkViewShowStatus() {
        DeviceInfo deviceInfo = cameraWrapper.getDeviceInfo();
        String remoteHardVersion = deviceInfo.firmwareVersion;
        String localHardVersion = "9.3.61";

        String[] remoteHardVersionS = remoteHardVersion.split("\\.");
        String[] localHardVersionS = localHardVersion.split("\\.");
        if (VersionUtil.comparisonVersion(remoteHardVersionS, localHardVersionS)) {
            rl_microphoneGain.setVisibility(View.VISIBLE);
        } else {
            rl_microphoneGain.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_timezone)
    public void onViewClicked() {
        // Blocks the dialog while no timezone has been received yet.
        if (CommonUtil.isNull(timezone)) {
            MainToastUtil.showIconHToast(App.context, "查询失败", MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        TimezoneDialog timezoneDialog = new TimezoneDialog();
        Bundle bundle = new Bundle();
        // Requires the host activity to be a DeviceSettingActivity, otherwise the cast throws
        // ClassCastException.
        bundle.putString("UID", ((DeviceSettingActivity) getAppActivity()).getUid());
        bundle.putFloat("TIME_ZONE", Float.parseFloat(timezone));
        timezoneDialog.setArguments(bundle);
        timezoneDialog.show(getFragmentManager(), "TimezoneDialog");
    }

    /**
     * EventBus matches subscribers by parameter type, so any posted Integer reaches this on the
     * main thread; it updates both the stored text and the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTime(Integer timezone) {
        this.timezone = CommonUtil.division(timezone, 60);
        tvTimezone.setText("UTC" + CommonUtil.division(timezone.intValue(), 60));
    }

    private void queryStatus() {
        // zip emits once, after both quality and volume have replied, pairing them as list index 0
        // and 1.
        mDisposable.add(Observable.zip(
                Observable.<Integer>create(emitter -> camera.getRecordVideoQuality
                        ((integer) -> {
                            emitter.onNext(integer);
                            emitter.onComplete();
                        })),
                Observable.<Integer>create(emitter -> camera.getDeviceVolume
                        ((integer) -> {
                            emitter.onNext(integer);
                            emitter.onComplete();
                        })),
                (quality, volume) -> {
                    List<Integer> list = new ArrayList<>(2);
                    list.add(quality);
                    list.add(volume);
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doFinally(this::dismissLoading)
                .subscribe(integers -> {
                    // ignore wraps setProgress so this programmatic move is not treated as a user
                    // change.
                    ignore = true;
                    currentQuality = integers.get(0);

                    seekBarVolume.setProgress(integers.get(1));
                    currentVolume = integers.get(1);
                    tvVolume.setText(currentVolume + "%");
                    ignore = false;
                }));

        // The flip state is only logged here, and ignore is reset to false.
        Disposable flipDisposable = Observable.<Boolean>create(emitter -> camera.getFlipping(isFlipped -> {
            emitter.onNext(isFlipped);
            emitter.onComplete();
        })).observeOn(AndroidSchedulers.mainThread())
                .subscribe(isFlipped -> {
                    ignore = false;
                    DebugUtils.error("当前翻转" + String.valueOf(isFlipped));
                });
        mDisposable.add(flipDisposable);
        // Command 30 sent without a value asks for the current gain; the answer arrives in call.
        cameraWrapper.sendCommonBuffer(30, this);
    }

    /**
     * Reply handler for commands sent through cameraWrapper. The byte command is widened for the
     * int comparisons, and the work is moved to the main thread before views are touched.
     */
    @Override
    public void call(int sessionId, byte command, String s) {
        DebugUtils.debug("Robin", "b = " + command + "ret = " + s);
        mDisposable.add(Observable.create(emitter -> {
            emitter.onNext(s);
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if ((command == 30 || command == 31) && seekBar_microphoneGain != null && tv_microphoneGain != null) {
                        // Example: a reply "45" sets the gain to 45 and shows "45%"; a non-numeric
                        // reply makes parseInt throw, and everything falls back to 1.
                        try {
                            currentmicrophoneGain = Integer.parseInt(s);
                            tv_microphoneGain.setText(s + "%");
                            seekBar_microphoneGain.setProgress(Integer.parseInt(s));

                        } catch (Exception e) {
                            e.printStackTrace();
                            seekBar_microphoneGain.setProgress(1);
                            tv_microphoneGain.setText("1%");
                            currentmicrophoneGain = 1;

                        }
                    }

                    // Only the command 31 reply closes the loading shown by the gain seek bar, and
                    // it toasts success whatever text came back.
                    if (command == 31) {
                        ignore = true;
                        dismissLoading();
                        MainToastUtil.showIconHToast(App.context, R.string.modifySuccess, MainToastUtil.TOAST_TYPE.SUCCESS);
                        ignore = false;
                    }
                }));


    }
}
