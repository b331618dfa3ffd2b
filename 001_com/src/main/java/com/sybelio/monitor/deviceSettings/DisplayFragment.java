/*
 * Shows and changes a camera's video recording quality, speaker volume and image flip. When the
 * view is built it asks the camera for quality and volume together and for flip on its own, then
 * sets the widgets while the ignore flag is raised. Each change the user makes (releasing a seek
 * bar or toggling the checkbox) turns the camera's callback call into an Observable, shows loading
 * while it runs, and on the main thread either stores the new value or moves the widget back. The
 * ignore flag and the last confirmed quality and volume are shared by the query and the listeners,
 * so values set by code are not sent back to the camera.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.xw.repo.BubbleSeekBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class DisplayFragment extends BaseDeviceSetFragment {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.cbx_reverse)
    CheckBox cbxReverse;
    @BindView(R.id.rl_reverseScreen)
    RelativeLayout rlReverseScreen;
    @BindView(R.id.tv_videoQuality)
    TextView tvVideoQuality;
    @BindView(R.id.rl_videoQuality)
    RelativeLayout rlVideoQuality;
    @BindView(R.id.seekBar_video)
    BubbleSeekBar seekBarVideo;
    @BindView(R.id.rl_volume)
    RelativeLayout rlVolume;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.seekBar_volume)
    BubbleSeekBar seekBarVolume;

    /**
     * Raised while code sets widget values, so the listeners do not send those values to the
     * camera.
     */
    private boolean ignore;
    /**
     * Last quality the camera confirmed; it is 1-based, so quality 1 shows recorQualityArray[0].
     */
    private int currentQuality;
    /**
     * Last volume the camera confirmed, shown as a percentage.
     */
    private int currentVolume;

    /**
     * Quality labels, indexed by quality minus one.
     */
    private String[] recorQualityArray;

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.displayAndVolume));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // queryStatus runs before recorQualityArray is loaded, but its results come through
        // observeOn(mainThread) and are handled only after this method returns, by which point the
        // array is set.
        queryStatus();


        recorQualityArray = mActivity.getResources().getStringArray(R.array.videoRecordQuality);
        seekBarVideo.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                super.getProgressOnActionUp(bubbleSeekBar, progress, progressFloat);
                // Releasing the bar on the confirmed value sends nothing.
                if (progress == currentQuality) {
                    return;
                }
                if (!ignore) {
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            // The camera replies through a callback; the emitter sends one value
                            // and completes, so doFinally hides the loading indicator once the
                            // reply arrives.
                            camera.setRecordVideoQuality(progress, isSuccess -> {
                                emitter.onNext(isSuccess);
                                emitter.onComplete();
                            });
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                // Adding the disposable to mDisposable lets the fragment cancel a
                                // pending request; showLoading is given the same disposable.
                                mDisposable.add(disposable);
                                showLoading(disposable);
                            })
                            .doFinally(() -> dismissLoading())
                            .subscribe(isSuccess -> {
                                // The reply can come after the views are unbound and this field
                                // has been nulled, and then it is dropped.
                                if (tvVideoQuality == null) {
                                    return;
                                }
                                if (isSuccess) {
                                    currentQuality = progress;
                                    // For example, confirmed progress 2 shows
                                    // recorQualityArray[1].
                                    tvVideoQuality.setText(recorQualityArray[currentQuality - 1]);
                                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                                } else {
                                    // On failure the bar goes back to the last confirmed quality,
                                    // with ignore raised around the change.
                                    ignore = true;
                                    seekBarVideo.setProgress(currentQuality);
                                    tvVideoQuality.setText(recorQualityArray[currentQuality - 1]);
                                    ignore = false;
                                }
                            });
                }
                // Logs the released progress even when ignore blocked the request.
                DebugUtils.error(progress);
            }
        });

        seekBarVolume.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                super.getProgressOnActionUp(bubbleSeekBar, progress, progressFloat);
                if (progress == currentVolume) {
                    return;
                }
                if (!ignore) {
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            // Same request pattern as the quality bar, but it sends the volume
                            // level.
                            camera.setDeviceVolume(progress, isSuccess -> {
                                emitter.onNext(isSuccess);
                                emitter.onComplete();
                            });
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                mDisposable.add(disposable);
                                showLoading(disposable);
                            })
                            .doFinally(() -> dismissLoading())
                            .subscribe(isSuccess -> {
                                if (tvVolume == null) {
                                    return;
                                }
                                if (isSuccess) {
                                    currentVolume = progress;
                                    // For example, a volume of 40 is shown as "40%".
                                    tvVolume.setText(currentVolume + "%");
                                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                                } else {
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

        // setChecked from code also fires this listener, which is why every programmatic change
        // raises ignore first.
        cbxReverse.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (!ignore) {
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        // Checked is sent as 1 and unchecked as 0.
                        camera.setFlipping(isChecked ? 1 : 0, isSuccess -> {
                            emitter.onNext(isSuccess);
                            emitter.onComplete();
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            mDisposable.add(disposable);
                            showLoading(disposable);
                        })
                        .doFinally(() -> dismissLoading())
                        .subscribe(isSuccess -> {
                            if (cbxReverse == null) {
                                return;
                            }
                            if (isSuccess) {
                                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                            } else {
                                // Unlike the seek bars, a failed flip change shows a failure toast
                                // before the box is reverted.
                                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.modifyFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                                ignore = true;
                                // Reverting to !isChecked would fire this listener again; the
                                // raised ignore flag keeps that from sending another request.
                                cbxReverse.setChecked(!isChecked);
                                ignore = false;
                            }
                        });
            }
        });
    }

    /**
     * zipWith waits until both the quality and the volume callbacks have answered and pairs the
     * two values into a list, with index 0 for quality and index 1 for volume, so loading stays up
     * until both have arrived.
     */
    private void queryStatus() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                camera.getRecordVideoQuality(quality -> {
                    emitter.onNext(quality);
                    emitter.onComplete();
                });
            }
        }).zipWith(Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        camera.getDeviceVolume(volume -> {
                            emitter.onNext(volume);
                            emitter.onComplete();
                        });
                    }
                }), new BiFunction<Integer, Integer, List<Integer>>() {
                    @Override
                    public List<Integer> apply(Integer quality, Integer volume) throws Exception {
                        ArrayList<Integer> list = new ArrayList<>(2);
                        list.add(quality);
                        list.add(volume);
                        return list;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    mDisposable.add(disposable);
                    showLoading(disposable);
                })
                .doFinally(() -> dismissLoading())
                .subscribe(list -> {
                    if (tvVideoQuality == null) {
                        return;
                    }
                    // ignore stays raised across both seek bar updates so neither one sends a
                    // request.
                    ignore = true;
                    seekBarVideo.setProgress(list.get(0));
                    currentQuality = list.get(0);
                    // The camera's quality is used as quality minus one, so it is expected to be 1
                    // or more.
                    tvVideoQuality.setText(recorQualityArray[currentQuality - 1]);
                    DebugUtils.error("当前设置的录像质量" + String.valueOf(list.get(0)));

                    seekBarVolume.setProgress(list.get(1));
                    currentVolume = list.get(1);
                    tvVolume.setText(currentVolume + "%");
                    DebugUtils.error("当前设置的音量" + String.valueOf(list.get(1)));
                    ignore = false;
                });

        // Flip state is fetched separately without a loading indicator; its disposable is still
        // added to mDisposable for cancellation.
        Disposable routerDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                camera.getFlipping(orientation -> {
                    emitter.onNext(orientation);
                    emitter.onComplete();
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    ignore = true;
                    // ignore keeps this setChecked from sending the value straight back to the
                    // camera.
                    cbxReverse.setChecked(o);
                    ignore = false;
                    DebugUtils.error("当前翻转" + String.valueOf(o));
                });
        mDisposable.add(routerDisposable);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_display;
    }


}
