/*
 * Shows and changes a camera's recording settings: video quality, record mode, timed record plans,
 * SD card status and formatting. initView picks the quality labels by the baby flag, wires the
 * rows to bottom-sheet dialogs, and then queries quality, mode, SD card info and the record plan.
 * Each camera callback is wrapped in an Observable and observed on the main thread before views
 * are touched. currentQuality and videoRecordStatus hold the last known device values and drive
 * the label text. Plans live in the TimePlanManager singleton, which this fragment fills, rereads
 * when shown again, and releases in onDestroyView.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.BottomSheetDialog;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;
import com.sybelio.monitor.deviceSettings.RecordPlanFragment;
import com.sybelio.monitor.deviceSettings.TimePlanManager;
import com.sybelio.monitor.eventbus.FormatSdCardEvent;
import com.sybelio.monitor.ui.adpter.RecordPlanAdapter;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RecordVideoSettingFragment extends BaseDeviceSetFragment {

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.rl_videoQuality)
    RelativeLayout rl_videoQuality;
    @BindView(R.id.rl_recordMode)
    RelativeLayout rl_recordMode;
    @BindView(R.id.tv_curVideoQuality)
    TextView tv_curVideoQuality;
    @BindView(R.id.tv_curRecordMode)
    TextView tv_curRecordMode;
    @BindView(R.id.tv_addTimerPlan)
    TextView tv_addTimerPlan;
    @BindView(R.id.scrollview_addRecord)
    ScrollView scrollview_addRecord;
    @BindView(R.id.tv_sdStatus)
    TextView tv_sdStatus;
    @BindView(R.id.recyclerView_record)
    RecyclerView recyclerView_record;

    private Disposable queryPlanSub;

    /**
     * Label arrays loaded in initView. Quality labels are indexed by currentQuality and mode
     * labels by videoRecordStatus.
     */
    private String[] recorQualityArray;
    private String[] recorModeArray;

    private RecordPlanAdapter recordPlanAdapter;

    /**
     * Last known record type, used as an index into recorModeArray. The value 2 shows the
     * timed-plan area.
     */
    private int videoRecordStatus;
    /**
     * Read from the "baby" argument. It switches the quality labels and swaps quality codes 1 and
     * 3 in both directions.
     */
    private boolean isBaby;
    /**
     * Zero-based quality index, one less than the device's quality code.
     */
    private int currentQuality;

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.recordSet));
        topbar.addLeftBackImageButton().setOnClickListener(v1 -> {
            back();
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_record_video_setting;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Without arguments isBaby stays false and the plain quality labels are used.
        if (null != getArguments()) {
            isBaby = getArguments().getBoolean("baby");
        }
        // With no camera, the fragment backs out before any listener or query is set up.
        if (camera == null) {
            onBackPressed();
            return;
        }
        if (isBaby) {
            recorQualityArray = App.context.getResources().getStringArray(R.array.babyVideoRecordQuality);
        } else {
            recorQualityArray = App.context.getResources().getStringArray(R.array.videoRecordQuality);
        }
        recorModeArray = App.context.getResources().getStringArray(R.array.recordMode);
        rl_videoQuality.setOnClickListener(v -> {
            // Quality, mode and format all refuse to open while the cached device info says there
            // is no SD card. querySdcard updates that flag.
            if (!cameraWrapper.getDeviceInfo().hasSdcard) {
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.sdcardNotAvailable), MainToastUtil.TOAST_TYPE.FAILURE);
                return;
            }
            new BottomSheetDialog(mActivity)
                    .init().setCanceledOnTouchOutside(true)
                    .addSheetItem(recorQualityArray)
                    .setOnClick(which -> {
                        DebugUtils.debug("选择清晰度:" + which);
                        // The sheet position goes to changeQuality as the quality code. After a
                        // success the label index becomes which - 1, so positions are treated as
                        // one-based.
                        changeQuality(which);
                    })
                    .show();
        });
        rl_recordMode.setOnClickListener(v -> {
            if (!cameraWrapper.getDeviceInfo().hasSdcard) {
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.sdcardNotAvailable), MainToastUtil.TOAST_TYPE.FAILURE);
                return;
            }

            new BottomSheetDialog(mActivity)
                    .init().setCanceledOnTouchOutside(true)
                    .addSheetItem(recorModeArray)
                    .setOnClick(mode -> {
                        // Sheet position mode maps to record type mode - 1. Picking the current
                        // type, for example position 3 while videoRecordStatus is 2, sends
                        // nothing.
                        if (mode - 1 == videoRecordStatus) {
                            return;
                        }
                        changeRecodeMode(mode - 1);
                    })
                    .show();
        });

        tv_addTimerPlan.setOnClickListener(v -> {
            RecordPlanFragment recordPlanFragment = new RecordPlanFragment();
            // The plan editor opens here without an INDEX argument, unlike item clicks, which pass
            // the tapped position.
            getFragmentHelper().addToStack(recordPlanFragment);
            getFragmentHelper().switchFragment(recordPlanFragment, true, "RecordPlanFragment");
        });

        initRecycler();
        queryStatus();
        queryRecordPlan();
    }

    @OnClick({R.id.rl_formatSdcard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_formatSdcard:
                if (!cameraWrapper.getDeviceInfo().hasSdcard) {
                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.sdcardNotAvailable),
                            MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                showFormatDialog();
                break;

            default:break;
        }
    }

    private void showFormatDialog() {
        // No dialog is shown once the activity is finishing.
        if (!mActivity.isFinishing()) {
            new IOSAlertDialog(mActivity).init().setTitle(App.context.getString(R.string.formatSdcard))
                    .setMsg(App.context.getString(R.string.ensureFormatSdcard))
                    .setPositiveButton(App.context.getString(R.string.commit), v1 -> {
                        showLoading();
                        // The event is posted sticky before the format command, so subscribers
                        // that register later still receive it.
                        EventBus.getDefault().postSticky(new FormatSdCardEvent());
                        camera.formatSdcard(result -> {
                            // The callback result is moved to the main thread for the toast.
                            // doFinally hides the loading shown on confirm, whatever the code.
                            Observable.just(result)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe(disposable -> {
                                        mDisposable.add(disposable);
                                    })
                                    .doFinally(this::dismissLoading)
                                    .subscribe(code -> {
                                        // Only code 0 counts as success. Any other value shows the
                                        // failure toast.
                                        if (code == 0) {
                                            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.formatSuccess),
                                                    MainToastUtil.TOAST_TYPE.SUCCESS);
                                        } else {
                                            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.formatFailure),
                                                    MainToastUtil.TOAST_TYPE.FAILURE);
                                        }
                                    });
                        });
                    }).setNegativeButton(App.context.getString(R.string.cancel), v12 -> {
            })
                    .setClickBlankCancellation(false)
                    .show();
        }
    }

    private void initRecycler() {
        recyclerView_record.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recordPlanAdapter = new RecordPlanAdapter();
        recyclerView_record.setAdapter(recordPlanAdapter);
        // Item clicks open the plan editor with INDEX set to the tapped position.
        recordPlanAdapter.setOnItemClickListener((adapter, view, position) -> {
            RecordPlanFragment timePlanFragment = new RecordPlanFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("INDEX", position);
            timePlanFragment.setArguments(bundle);
            getFragmentHelper().addToStack(timePlanFragment);
            getFragmentHelper().switchFragment(timePlanFragment, true, "TimePlanFragment");
        });
        // Shows whatever slots the manager already holds. queryRecordPlan replaces them once the
        // camera answers.
        recordPlanAdapter.setNewData(TimePlanManager.getInstance().getSlotArrayList());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When this fragment is shown again, for example after the plan editor, the list is
        // reloaded from the manager so edits appear.
        if (!hidden) {
            recordPlanAdapter.setNewData(TimePlanManager.getInstance().getSlotArrayList());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the shared plan state together with the view. A new view depends on
        // queryRecordPlan to fill it again.
        TimePlanManager.getInstance().release();
    }

    /**
     * 查询录像计划
     */
    private void queryRecordPlan() {
        // The camera callback emits the raw plan string once and completes. fromPlan parses it
        // into slots on the main thread.
        queryPlanSub = Observable.create((ObservableEmitter<String> e) -> camera.getTimedRecordVideoTask(recordPlansData -> {
            e.onNext(recordPlansData);
            e.onComplete();
        })).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe((Disposable disposable) -> mDisposable.add(disposable)).subscribe((String recordPlansData) -> {
            TimePlanManager.getInstance().fromPlan(recordPlansData);
            if (null != recordPlanAdapter) {
                recordPlanAdapter.setNewData(TimePlanManager.getInstance().getSlotArrayList());
            }
        });
        mDisposable.add(queryPlanSub);

    }

    private void changeQuality(int i) {
        // For baby cameras, codes 1 and 3 trade places: sheet item 1 sends 3, item 3 sends 1, and
        // item 2 is sent as is.
        if (isBaby) {
            if (i == 1) {
                i = 3;
            } else if (i == 3) {
                i = 1;
            }
        }
        final int quality = i;
        Observable.create(e -> camera.setRecordVideoQuality(quality, result -> {
            e.onNext(result);
            e.onComplete();
        })).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            showLoading(disposable);
        }).doFinally(() -> {
            dismissLoading();
        }).subscribe(result -> {
            // On success currentQuality becomes the sent code minus 1. In the baby case, sending 3
            // gives 2, which the label mapping shows at index 0, the item that was picked. On
            // failure the label is redrawn from the old value.
            if ((boolean) result) {
                currentQuality = quality - 1;
                changeTvCurVideoQualityTxt();
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.modifySuccess),
                        MainToastUtil.TOAST_TYPE.SUCCESS);
            } else {
                changeTvCurVideoQualityTxt();
            }
        });
    }

    private void changeTvCurVideoQualityTxt() {
        // This is the inverse of the swap in changeQuality: indexes 0 and 2 trade places and index
        // 1 stays.
        if (isBaby) {
            int index = currentQuality;
            if (currentQuality == 2) {
                index = 0;
            } else if (currentQuality == 0) {
                index = 2;
            }
            tv_curVideoQuality.setText(recorQualityArray[index]);
        } else {
            // Non-baby labels are indexed directly by currentQuality.
            tv_curVideoQuality.setText(recorQualityArray[currentQuality]);
        }
    }

    private void queryStatus() {
        Observable.create(e -> camera.getRecordVideoQuality(result -> {
            e.onNext(result);
            e.onComplete();
        })).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            showLoading(disposable);
        }).doFinally(() -> {
            dismissLoading();
        }).subscribe(res -> {
            if (recorQualityArray == null) {
                return;
            }
            // A code past the end of the label list is ignored and the label keeps its text. With
            // three labels, code 4 gives index 3 and returns here.
            if (((int) res - 1) >= recorQualityArray.length) {
                return;
            }
            currentQuality = (int) res - 1;
            changeTvCurVideoQualityTxt();
            DebugUtils.error("当前设置的录像质量" + String.valueOf(res));
        });

        // Seeds videoRecordStatus from the camera object right away. The asynchronous
        // getVideoRecordType reply below overwrites it.
        videoRecordStatus = camera.getVideoRecordStatus();
        Observable.create(e -> camera.getVideoRecordType((result) -> {
            e.onNext(result);
            e.onComplete();
        })).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
            videoRecordStatus = (int) res;
            // If the view is already unbound when the reply arrives, only videoRecordStatus is
            // updated.
            if (tv_curRecordMode == null) {
                return;
            }
            tv_curRecordMode.setText(recorModeArray[videoRecordStatus]);
            DebugUtils.error("videoRecordStatus", "" + videoRecordStatus);
            // The timed-plan section is visible only for record type 2.
            scrollview_addRecord.setVisibility(videoRecordStatus == 2 ? View.VISIBLE : View.GONE);
            DebugUtils.error("当前设置的录像模式" + String.valueOf(res));
        });

        querySdcard();
    }

    private void querySdcard() {
        camera.queryDeviceInfo((totalSize, freeSize, recordStatus, firmwareMajor, firmwareMinor, firmwareRevision, wifiSSID, wifiPasscode,videoRatio) -> {
            String version = firmwareMajor + "." + firmwareMinor + "." + firmwareRevision;
            // The list order is fixed as total size, free size and version. onNext reads only
            // index 0.
            ArrayList<String> deviceInfos = new ArrayList<>(3);
            deviceInfos.add(totalSize + "");
            deviceInfos.add(freeSize + "");
            deviceInfos.add(version);
            Observable.just(deviceInfos).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable.add(d);
                    DebugUtils.error(Thread.currentThread().getName() + "onSubscribe");
                }

                @Override
                public void onNext(ArrayList<String> strings) {
                    // If the view is gone, hasSdcard is left unchanged as well.
                    if (tv_sdStatus != null) {
                        // A total size of "0" counts as no SD card and clears hasSdcard, which the
                        // quality, mode and format rows check. Any other total marks the card
                        // present and caches its total and free size.
                        if (strings.get(0).trim().equals("0")) {
                            tv_sdStatus.setText(R.string.noSDcard);
                            cameraWrapper.getDeviceInfo().hasSdcard = false;
                        } else {
                            tv_sdStatus.setText(R.string.normal);
                            cameraWrapper.getDeviceInfo().hasSdcard = true;
                            cameraWrapper.getDeviceInfo().sdcardTotal = totalSize;
                            cameraWrapper.getDeviceInfo().sdcardFree = freeSize;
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
     * i is the zero-based record type. It is emitted once and flatMapped into the camera set call,
     * and the loading view lasts until the reply.
     */
    private void changeRecodeMode(int i) {
        Observable.create(e -> {
            e.onNext(i);
            e.onComplete();
        }).flatMap(mode -> Observable.create(e -> camera.setVideoRecordType((int) mode, result -> {
            e.onNext(result);
            e.onComplete();
        }))).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> showLoading(disposable)).doFinally(() -> dismissLoading()).subscribe(res -> {
            // videoRecordStatus changes only on success. On failure the label is reset from the
            // old value and the plan area is left as it was.
            if ((boolean) res) {
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                videoRecordStatus = i;
                tv_curRecordMode.setText(recorModeArray[videoRecordStatus]);
                scrollview_addRecord.setVisibility(videoRecordStatus == 2 ? View.VISIBLE : View.GONE);
            } else {
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.modifyFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                tv_curRecordMode.setText(recorModeArray[videoRecordStatus]);
            }
        });
    }

}
