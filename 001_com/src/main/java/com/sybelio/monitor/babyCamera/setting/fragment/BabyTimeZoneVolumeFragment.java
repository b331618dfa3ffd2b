/*
 * Runs a settings screen with two sliders, one for speaker volume and one for microphone gain,
 * each with a percentage label. On setup it reads the current volume, zipped with a
 * recording-quality query, and separately asks for the gain; the gain reply arrives later through
 * call(). Releasing a slider sends the new value only when it differs from the last confirmed one.
 * The stored values are changed only after the device answers. The ignore flag is raised around
 * slider updates made by code.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.uitoast.MainToastUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BabyTimeZoneVolumeFragment extends BaseDeviceSetFragment implements CameraSendCommandBufferCall {


    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.rl_setTimeZone)
    RelativeLayout rl_setTimeZone;

    @BindView(R.id.volume_seekBar)
    SeekBar volume_seekBar;

    @BindView(R.id.gain_seekBar)
    SeekBar gain_seekBar;


    @BindView(R.id.tv_volumePercentage)
    TextView tv_volumePercentage;

    @BindView(R.id.tv_gainPercentage)
    TextView tv_gainPercentage;

    /**
     * Last volume the device confirmed. A release on this value sends nothing, and a rejected set
     * puts the slider back to it.
     */
    private int currentVolume;
    /**
     * Last gain reported through call(), or 1 when that reply could not be parsed as a number.
     */
    private int currentmicrophoneGain;
    private Disposable subscribe;

    /**
     * While true, a slider release sends no command. It is held true only for the span of
     * code-driven slider updates on the main thread.
     */
    private boolean ignore = false;
    @Override
    protected int getContentLayout() {
        return R.layout.fragment_baby_time_zone_volume;
    }


    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.VolumeSetting));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        queryStatus();


        volume_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the label on every progress change, whether from the user or from code,
                // before anything is sent.
                tv_volumePercentage.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Releasing on the confirmed value sends nothing; for example, dragging from 40 to
                // 60 and back to 40 sends no command.
                if (progress == currentVolume) return;
                if ( !ignore ) {
                    // Wraps the callback-based setter in a one-shot Observable, so the result is
                    // handled on the main thread with a loading indicator tied to the
                    // subscription.
                    Observable.<Boolean>create(emitter ->
                camera.setDeviceVolume(progress,apply -> {
                    emitter.onNext(apply);
                    emitter.onComplete();
                }))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                // The subscription goes into the base fragment's mDisposable
                                // container and is also passed to showLoading.
                                mDisposable.add(disposable);
                                showLoading(disposable);
                            })
                            .doFinally(() -> dismissLoading())
                            .subscribe(apply -> {
                                // The view fields are nulled on unbind, so a reply that arrives
                                // after the view is gone is dropped here.
                                if ( null == tv_volumePercentage ) return;
                                if(apply){
                                    // Only a confirmed set moves the stored volume. With 40
                                    // stored, a rejected 60 shows 40% again.
                                    currentVolume = progress;
                                    tv_volumePercentage.setText(currentVolume + "%");
                                    MainToastUtil.showIconHToast(App.context, getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                                }else {
                                    ignore = true;
                                    volume_seekBar.setProgress(currentVolume);
                                    tv_volumePercentage.setText(currentVolume + "%");
                                    ignore = false;
                                }
                            });
                }
                DebugUtils.error(progress);
            }
        });

        gain_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_gainPercentage.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Same rule as volume: releasing on the last reported gain sends nothing.
                if (progress == currentmicrophoneGain) return;
                if ( !ignore ) {
                    // The indicator stays up until call() gets the command 31 reply. The stored
                    // gain is set there from the device's answer, not from the slider.
                    showLoading();
                    // command 31 sets the microphone gain
                    cameraWrapper.sendCommonBuffer(31, String.valueOf(progress), BabyTimeZoneVolumeFragment.this);
                }
                DebugUtils.error(progress);
            }
        });


        // throttleFirst passes at most one tap per second on the time zone row to the subscriber.
        RxView.clicks(rl_setTimeZone).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {


                });
    }

    private void queryStatus() {
        // zip waits for both callbacks and emits once, as a list with quality at index 0 and
        // volume at index 1. Only index 1 is read below.
        Observable.zip(
                Observable.create(emitter -> {
                    camera.getRecordVideoQuality(quality -> {
                        emitter.onNext(quality);
                        emitter.onComplete();
                    });
                }),
                Observable.create(emitter -> {
                    camera.getDeviceVolume(volume -> {
                        emitter.onNext(volume);
                        emitter.onComplete();
                    });
                }),
                (quality, volume) -> {
                    ArrayList datas = new ArrayList<>(2);
                    datas.add(quality);
                    datas.add(volume);
                    return datas;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doFinally(this::dismissLoading)
                .subscribe(datas -> {
                    ignore = true;
                    // The cast assumes the volume callback delivers an Integer.
                    volume_seekBar.setProgress((Integer) datas.get(1));
                    currentVolume = (Integer) datas.get(1);
                    tv_volumePercentage.setText(currentVolume + "%");
                    ignore = false;
                });

        // command 30 queries the microphone gain
        cameraWrapper.sendCommonBuffer( 30, this);
    }

    /**
     * Handles replies to sendCommonBuffer and moves to the main thread before touching views.
     * Commands 30 and 31 both carry the gain as a decimal string, which sets the slider, label and
     * stored gain.
     */
    @Override
    public void call(int sessionId, byte command, String ret) {
        DebugUtils.debug("TimeZone b = " + command + "ret = "+ ret);
        Observable.create(emitter -> {
            emitter.onNext(ret);
            emitter.onComplete();
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if ((command == 30 || command == 31) &&
                            gain_seekBar != null && tv_gainPercentage != null) {
                        try {
                            // If parseInt throws, nothing has been assigned yet, and the catch
                            // sets the slider, label and stored gain to 1.
                            currentmicrophoneGain = Integer.parseInt(ret);
                            tv_gainPercentage.setText(ret + "%");
                            gain_seekBar.setProgress(Integer.parseInt(ret));
                        }catch (Exception e){
                            e.printStackTrace();
                            gain_seekBar.setProgress(1);
                            tv_gainPercentage.setText("1%");
                            currentmicrophoneGain = 1;
                        }
                    }
                    // In this code only the gain slider release sends command 31, so this closes
                    // the loading it opened. A command 30 reply leaves the indicator alone.
                    if(command == 31) {
                        ignore = true;
                        dismissLoading();
                        MainToastUtil.showIconHToast(App.context, R.string.modifySuccess, MainToastUtil.TOAST_TYPE.SUCCESS);
                        ignore = false;
                    }
                });
    }
}
