/*
 * Recording settings screen for one camera: it shows and changes the record mode and video
 * quality, lists timed recording plans, shows SD card capacity and free space, and can format the
 * card. initView reads the low-power capability, then queryStatus asks the camera for quality,
 * record type and device info. Each camera callback is wrapped in an RxJava Observable and handled
 * on the main thread, where views are updated. The mode and quality dialogs call changeRecodeMode
 * and changeQuality, which change videoRecordStatus and currentQuality only when the camera
 * reports success. The hasSdcard flag in the wrapper's device info, set by querySdcard, gates both
 * dialogs and formatting.
 */
package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.eventbus.FormatSdCardEvent;
import com.sybelio.monitor.ui.adpter.RecordPlanAdapter;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RecordingSettingFragment extends BaseDeviceSetFragment {

    @BindView(R.id.topbar)
    QMUITopBar topbar;

    @BindView(R.id.rl_recording)
    RelativeLayout rlRecording;
    @BindView(R.id.recyclerView_record)
    RecyclerView recyclerView;
    @BindView(R.id.tvVideoQuality)
    TextView tvVideoQuality;
    @BindView(R.id.rl_videoQuality)
    RelativeLayout rlVideoQuality;

    /**
     * Index into recorModeArray of the current mode, not always the raw camera type: on low-power
     * devices camera type 3 is stored as 2 so it fits the shortened three-entry array.
     */
    private int videoRecordStatus;
    /**
     * Zero-based index into recorQualityArray; the camera's quality values are one-based, so the
     * camera value is currentQuality + 1.
     */
    private int currentQuality;
    @BindView(R.id.tv_record_mode)
    TextView tvRecordMode;
    @BindView(R.id.tv_tip_mode)
    TextView tvTipMode;
    /**
     * Mode labels; initView replaces this with a three-entry copy on low-power devices, so indexes
     * past 2 are only valid on other devices.
     */
    private String[] recorModeArray;

    private String[] recorQualityArray;
    @BindView(R.id.tv_sdCapacity)
    TextView tvSdCapacity;
    @BindView(R.id.tv_sdFreeSize)
    TextView tvSdFreeSize;
    @BindView(R.id.rl_formatSdcard)
    RelativeLayout rlFormatSdcard;
    @BindView(R.id.btn_addPlan)
    Button btn_addPlan;
    @BindView(R.id.scrollview_addRecord)
    ScrollView scrollview_addRecord;

    private boolean ignore;
    private RecordPlanAdapter recordPlanAdapter;
    /**
     * Subscription of the plan query, also held in mDisposable so it is disposed with the
     * fragment's other subscriptions.
     */
    private Disposable queryPlanSub;
    private boolean isLowPowerDevices;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_recording_setting;
    }

    @Override
    protected void initTitle() {
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
        topbar.setTitle(getString(R.string.recordSet));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Both label arrays must be loaded before initView trims recorModeArray and before any
        // query result indexes into them.
        recorQualityArray = App.context.getResources().getStringArray(R.array.videoRecordQuality);
        recorModeArray = App.context.getResources().getStringArray(R.array.recordMode);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Without a camera the screen is left at once, because every query below dereferences
        // camera.
        if (camera == null) {
            onBackPressed();
            return;
        }
        // The flag has to be set before the query callbacks run, since they use it to map camera
        // type 3 to index 2.
        isLowPowerDevices = cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption);
        queryStatus();
        if (isLowPowerDevices) {
            // Low-power devices drop label 2 and move label 3 into slot 2, so a four-label array
            // becomes labels 0, 1, 3; recorModeArray needs at least four entries here.
            String[] modes = new String[3];
            modes[0] = recorModeArray[0];
            modes[1] = recorModeArray[1];
            modes[2] = recorModeArray[3];
            recorModeArray = modes;
        }


        // Choosing a mode needs an SD card; without one only a failure toast is shown.
        rlRecording.setOnClickListener(view1 -> {
            if (!cameraWrapper.getDeviceInfo().hasSdcard) {
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.sdcardNotAvailable), MainToastUtil.TOAST_TYPE.FAILURE);
                return;
            }

            QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(mActivity)
                    .setTitle(R.string.selectRecordMode)
                    .addItems(recorModeArray, (di, i) -> {
                        // position keeps the dialog row for comparison with videoRecordStatus,
                        // while i becomes the camera type: on a low-power device row 2 sends type
                        // 3.
                        int position = i;
                        if (isLowPowerDevices && i == 2) {
                            i = 3;
                        }
                        // Picking the row that is already checked sends nothing to the camera.
                        if (position != videoRecordStatus) {
                            changeRecodeMode(i);
                        }
                        di.dismiss();
                    }).setCheckedIndex(videoRecordStatus);
            QMUIDialog dialog = builder.create();
            ((android.widget.TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

        });
        // Quality selection follows the same pattern, with dialog rows matching currentQuality
        // indexes.
        rlVideoQuality.setOnClickListener(view1 -> {
            if (!cameraWrapper.getDeviceInfo().hasSdcard) {
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.sdcardNotAvailable), MainToastUtil.TOAST_TYPE.FAILURE);
                ignore = false;
                return;
            }

            QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(mActivity)
                    .setTitle(R.string.selectRecordQuality)
                    .addItems(recorQualityArray, (di, i) -> {
                        // Row indexes are zero-based here; changeQuality adds one before sending,
                        // so row 0 becomes camera quality 1.
                        if (i != currentQuality) {
                            changeQuality(i);
                        }
                        di.dismiss();
                    }).setCheckedIndex(currentQuality);
            QMUIDialog dialog = builder.create();
            ((android.widget.TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        });

        // Opens the plan editor with no arguments, unlike a list row click, which passes the row
        // position.
        btn_addPlan.setOnClickListener(v -> {
            RecordPlanFragment fragment = new RecordPlanFragment();
            getFragmentHelper().addToStack(fragment);
            getFragmentHelper().switchFragment(fragment, true, RecordPlanFragment.class.getSimpleName());
        });
        // The adapter is built before the plan query starts, so the result has a list to fill; the
        // subscriber's null check covers a missing adapter anyway.
        initRecycler();
        queryRecordPlan();


    }

    /**
     * The setRecordVideoQuality callback is turned into a one-item Observable, with a loading view
     * shown on subscribe and hidden in doFinally. Example: index 1 sends quality 2; on success
     * currentQuality becomes 1 and the label shows recorQualityArray[1], while on failure the
     * label is rewritten with the previous quality.
     */
    private void changeQuality(int index) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            camera.setRecordVideoQuality(index + 1, state -> {
                emitter.onNext(state);
                emitter.onComplete();
            });
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doFinally(this::dismissLoading)
                .subscribe(state -> {
                    if (state) {
                        currentQuality = index;
                        tvVideoQuality.setText(recorQualityArray[index]);
                        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                    } else {
                        ignore = true;
                        tvVideoQuality.setText(recorQualityArray[currentQuality]);
                        ignore = false;
                    }
                });
    }

    /**
     * 修改录制模式
     *
     * @param index 即将录制的新的模式
     */
    private void changeRecodeMode(int index) {
        // The chosen type passes through flatMap into setVideoRecordType, and the camera's
        // true/false reply becomes the single item handled on the main thread.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            emitter.onNext(index);
            emitter.onComplete();
        }).flatMap((Function<Integer, ObservableSource<Boolean>>) integer -> Observable.create(emitter -> {
            camera.setVideoRecordType(integer, state -> {
                emitter.onNext(state);
                emitter.onComplete();
            });
        })).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doFinally(this::dismissLoading)
                .subscribe(state -> {
                    if (state) {      //成功       state:  true 设置成功     false设置失败
                        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                        // On a low-power device index is 0, 1 or 3, because row 2 is sent as type
                        // 3; type 3 is stored as 2 to stay inside the shortened array, so index 2,
                        // which shows the plan list, only arises on other devices.
                        if (isLowPowerDevices && index == 3) {
                            videoRecordStatus = 2;
                        } else {
                            videoRecordStatus = index;
                            showRecodPlanViews(index == 2);
                        }
                        tvRecordMode.setText(recorModeArray[videoRecordStatus]);
                    } else {      //失败
                        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.modifyFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                        // On failure videoRecordStatus is unchanged, so the label falls back to
                        // the mode the camera already had.
                        tvRecordMode.setText(recorModeArray[videoRecordStatus]);
                    }
                });
    }

    /**
     * Fetches the timed recording task as a string, parses it into the shared TimePlanManager and
     * pushes the resulting slot list to the adapter.
     */
    private void queryRecordPlan() {
        queryPlanSub = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            camera.getTimedRecordVideoTask(s -> {
                emitter.onNext(s);
                emitter.onComplete();
            });
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    mDisposable.add(disposable);
                })
                .subscribe(s -> {
                    TimePlanManager.getInstance().fromPlan(s);
                    if (recordPlanAdapter != null) recordPlanAdapter.setNewData(TimePlanManager.getInstance().getSlotArrayList());
                });
        mDisposable.add(queryPlanSub);
    }

    /**
     * Vertical list of plan slots, filled first with whatever TimePlanManager already holds and
     * refreshed once queryRecordPlan returns.
     */
    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recordPlanAdapter = new RecordPlanAdapter();
        recyclerView.setAdapter(recordPlanAdapter);
        // A row click opens the plan editor with the row position under the key "INDEX".
        recordPlanAdapter.setOnItemClickListener((adapter, view, position) -> {
            RecordPlanFragment planFragment = new RecordPlanFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("INDEX", position);
            planFragment.setArguments(bundle);
            getFragmentHelper().addToStack(planFragment);
            getFragmentHelper().switchFragment(planFragment, true, "TimePlanFragment");
        });
        recordPlanAdapter.setNewData(TimePlanManager.getInstance().getSlotArrayList());

    }

    /**
     * When the fragment becomes visible again the list is reloaded from the shared
     * TimePlanManager, so slot changes made while it was hidden show up.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            recordPlanAdapter.setNewData(TimePlanManager.getInstance().getSlotArrayList());

        }
    }

    /**
     * Starts three independent queries: quality, record type and device info. Each reply is
     * handled on the main thread, and only the quality query drives the loading view.
     */
    private void queryStatus() {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            camera.getRecordVideoQuality(qualityAndPara -> {
                emitter.onNext(qualityAndPara);
                emitter.onComplete();
            });
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doFinally(this::dismissLoading)
                .subscribe(qualityAndPara -> {
                    // Quality replies outside 1..array length are ignored; e.g. with three labels
                    // a reply of 3 gives index 2, while 0 or 4 leave the label untouched.
                    if (tvVideoQuality != null && recorQualityArray != null && qualityAndPara >= 1 && (qualityAndPara - 1) < recorQualityArray.length) {
                        currentQuality = qualityAndPara - 1;
                        tvVideoQuality.setText(recorQualityArray[currentQuality]);
                        DebugUtils.error("当前设置的录像质量" + String.valueOf(qualityAndPara));
                    }

                });
        // Read right away as a starting value; the getVideoRecordType reply below overwrites it.
        videoRecordStatus = camera.getVideoRecordStatus();

        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            camera.getVideoRecordType(videoType -> {
                emitter.onNext(videoType);
                emitter.onComplete();
            });
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(videoType -> {
                    videoRecordStatus = videoType;
                    if (isLowPowerDevices && videoRecordStatus == 3) {
                        videoRecordStatus = 2;
                    }
                    // If the view has been unbound by the time the reply arrives, nothing is
                    // shown.
                    if (tvRecordMode == null) return;

                    tvRecordMode.setText(recorModeArray[videoRecordStatus]);
                    DebugUtils.error("videoRecordStatus", videoRecordStatus + "");

                    // The plan list is shown only when a device that is not low-power is in mode
                    // 2; every other case hides it.
                    if (!isLowPowerDevices && videoRecordStatus == 2) {
                        showRecodPlanViews(true);
                    } else {
                        showRecodPlanViews(false);
                    }

                    DebugUtils.error("当前设置的录像模式" + String.valueOf(videoType));
                });
        querySdcard();
    }

    /**
     * Shows or hides the add-plan section, which holds the plan list.
     */
    private void showRecodPlanViews(boolean b) {
        if (b) {
            scrollview_addRecord.setVisibility(View.VISIBLE);
        } else {
            scrollview_addRecord.setVisibility(View.GONE);
        }
    }

    /**
     * release is called on the shared TimePlanManager when the view goes; queryRecordPlan fills it
     * again the next time initView runs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TimePlanManager.getInstance().release();
    }

    /**
     * Total and free size are packed as strings and handed to the main thread. A total of "0" is
     * shown as no card and clears hasSdcard; otherwise capacity shows as normal and free space as
     * the number plus MB, e.g. 2048 gives "2048MB", and the sizes are stored in the device info.
     */
    private void querySdcard() {
        camera.queryDeviceInfo((sdcardTotal, sdcardFree, firmwareVersion, firmwareMajor, firmwareMinor, firmwarePatch, manufacturer, model, serial) -> {
            String versionStr = firmwareMajor + "." + firmwareMinor + "." + firmwarePatch;
            ArrayList<String> list = new ArrayList<>(3);
            list.add("" + sdcardTotal);    //0   total memory String
            list.add("" + sdcardFree);    //1   free memory String
            list.add(versionStr);    //2   version String
            Observable.just(list).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable.add(d);
                    DebugUtils.error(Thread.currentThread().getName() + "onSubscribe");
                }

                @Override
                public void onNext(ArrayList<String> strings) {

                    // The null check skips the update when the views are already unbound.
                    if (tvSdCapacity != null) {
                        if (strings.get(0).trim().equals("0")) {
                            tvSdCapacity.setText(R.string.noSDcard);
                            tvSdFreeSize.setText(R.string.noSDcard);
                            cameraWrapper.getDeviceInfo().hasSdcard = false;
                        } else {

                            tvSdCapacity.setText(R.string.normal);
                            String free = strings.get(1);
                            tvSdFreeSize.setText(free + "MB");
                            cameraWrapper.getDeviceInfo().hasSdcard = true;
                            cameraWrapper.getDeviceInfo().sdcardTotal = sdcardTotal;
                            cameraWrapper.getDeviceInfo().sdcardFree = sdcardFree;
                        }
                    }

                }

                @Override
                public void onError(Throwable e) {
                    DebugUtils.error(Thread.currentThread().getName());
                }

                @Override
                public void onComplete() {
                    DebugUtils.error(Thread.currentThread().getName() + "onComplete");

                }
            });
        });
    }

    /**
     * Bound to the format row by the view binding class; formatting needs an SD card, as the mode
     * and quality dialogs do.
     */
    @OnClick(R.id.rl_formatSdcard)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_formatSdcard) {
            if (!cameraWrapper.getDeviceInfo().hasSdcard) {
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.sdcardNotAvailable), MainToastUtil.TOAST_TYPE.FAILURE);
                return;
            }

            showFormatDialog();


        }
    }

    /**
     * Nothing is shown while the activity is finishing. Confirming shows the loading view, posts a
     * sticky FormatSdCardEvent, then asks the camera to format.
     */
    private void showFormatDialog() {
        if (mActivity.isFinishing()) return;
        new IOSAlertDialog(mActivity)
                .init()
                .setTitle(App.context.getString(R.string.formatSdcard))
                .setMsg(App.context.getString(R.string.ensureFormatSdcard))
                .setPositiveButton(App.context.getString(R.string.commit), v -> {
                    showLoading();
                    // Sticky, so a subscriber that registers after the post still receives the
                    // event.
                    EventBus.getDefault().postSticky(new FormatSdCardEvent());
                    camera.formatSdcard(result -> Observable.just(result)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> mDisposable.add(disposable))
                            .doFinally(this::dismissLoading)
                            .subscribe(integer -> {
                                // Result 0 means the card was formatted; any other value is
                                // reported as a failure.
                                if (integer == 0) {
                                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.formatSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                                } else {
                                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.formatFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                                }
                            }));
                })
                .setNegativeButton(App.context.getString(R.string.cancel), v -> {
                })
                .setClickBlankCancellation(false)
                .show();
    }

}
