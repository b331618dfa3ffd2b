/*
 * Shows the logged-in user's alarm messages, fetched from the server in pages of 20 and sorted
 * newest first. Each server record is turned into an AlarmEntity and, when the local database
 * holds the same device and timestamp, reuses its stored picture path. Toolbar buttons open a
 * filter panel for device, day and alarm type, whose choices live in fields sent with every
 * request, and drive a three-step select-and-delete flow that gathers chosen rows in recordList. A
 * pull to refresh first checks storage permission, then reloads page 1, while loading more asks
 * for the next page and steps back on failure. Alarms pushed over EventBus replace a matching row,
 * or trigger a refresh, but are dropped while isLoadData marks a request in flight.
 */
package com.sybelio.monitor.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.base.PermissionRetCall;
import com.sybelio.monitor.bean.Alarm2Bean;
import com.sybelio.monitor.bean.AlarmMsgNetBean;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.AlarmEntity;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.greendao.AlarmEntityDao;
import com.sybelio.monitor.greendao.DeviceEntityDao;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.activity.AlarmPictureActivity;
import com.sybelio.monitor.ui.activity.AlarmPictureActivity2;
import com.sybelio.monitor.ui.adpter.AlarmListAdapter;
import com.sybelio.monitor.ui.adpter.AlarmMessageDeviceAdapter;
import com.sybelio.monitor.ui.adpter.AlarmTypeAdapter;
import com.sybelio.monitor.ui.views.SimpleMiddleDividerItemDecoration;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推送报警信息列表
 */
public class Alarm2Fragment extends BaseFragment {

    //选项
    private String[] choice;
    /**
     * Labels for the type filter popup; the position tapped in it is turned into a server code by
     * getAlarmTypeToString.
     */
    private String[] alarmTypes;
    //当前页
    private int page = 1;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private boolean isHaveData = true;
    /**
     * Rows chosen for deletion. The adapter's check callback, select-all and updateLocalDao (while
     * slectStatus is 2) all add to it, so it can hold the same id twice; getDelAlarmMsgId removes
     * such repeats.
     */
    private List<AlarmEntity> recordList = new ArrayList<>();
    //全部的数据
    private List<AlarmEntity> allList = new ArrayList<>();
    /**
     * Records of the page most recently returned to loadMore; it is replaced by the server's list,
     * not filled in place.
     */
    private List<Alarm2Bean> tmpList = new ArrayList<>();
    @BindView(R.id.recyclerView_alarm)
    RecyclerView recyclerView;
    private AlarmListAdapter alarmListAdapter;
    @BindView(R.id.iv_returnTop)
    ImageView iv_returnTop;
    @BindView(R.id.rl_returnTop)
    RelativeLayout rl_returnTop;
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    //筛选按钮筛选和关闭
    private Button btn_filter;
    //删除和全选
    private Button btn_delete;
    //当前用户账号
    private String userAccount;
    private QMUIAlphaImageButton ivDelete;
    private QMUIAlphaImageButton cancleButton;
    @BindView(R.id.ll_parent)
    LinearLayout ll_parent;
    //筛选框控制器
    @BindView(R.id.ll_controller)
    LinearLayout ll_controller;
    //筛选设备
    @BindView(R.id.rl_deviceSelect)
    RelativeLayout rl_deviceSelect;
    @BindView(R.id.tv_deviceName)
    TextView tv_deviceName;
    //筛选开始时间
    @BindView(R.id.rl_startTimeSelect)
    RelativeLayout rl_startTimeSelect;
    @BindView(R.id.tv_startDate)
    TextView tv_startDate;
    //筛选类型
    @BindView(R.id.rl_typeSelect)
    RelativeLayout rl_typeSelect;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.rl_emptyStatus)
    RelativeLayout rl_emptyStatus;
    /**
     * Devices offered in the device filter popup; refreshDeviceList replaces it only when its
     * query returns at least one device.
     */
    private List<DeviceEntity> deviceEntityList = new ArrayList<>();
    //当前筛选框是否显示 默认是不显示
    private boolean isShowController = false;
    //传到服务端进行筛选使用
    private String DeviceUid = "";
    /**
     * Alarm type filter; -1 means no type filter and is sent as the string "-1".
     */
    private int Type = -1;
    /**
     * Filter time bounds in milliseconds; 0 means unset, in which case requests use 0 as the start
     * and firstRefreshTime as the end.
     */
    private long selectStartTime = 0,selectEndTime = 0;
    //每刷新一次更新存储 时间戳 方便加载更多。
    private long firstRefreshTime = 0;
    /**
     * Date picker for the day filter, rebuilt on each chooseDate call.
     */
    private TimePickerView startTimeView;

    Disposable queryDataSub;
    //当前删除状态
    private int slectStatus;
    //0 默认 1 选择 2 全选 删除 取消

    private CameraWrapper cameraWrapper;

    /**
     * True only while select-all runs, so the adapter's per-row selection callbacks do not add
     * rows to recordList a second time after recordListAddAll has already copied them.
     */
    private boolean isContentAllSelect = false;
    //是否加载数据中....
    private boolean isLoadData = false;
    /**
     * Total page count reported by the server; when page reaches it, loading more is switched off.
     */
    private int pages = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_alarm2;
    }

    @Override
    protected boolean userEventbus() {
        // Returns true; onReceiveAlarm below is this fragment's @Subscribe handler.
        return true;
    }

    @Override
    protected void initTitle() {
        // Builds the toolbar and wires every click handler; each handler is throttled so taps
        // within one second of the first are dropped.
        topbar.setTitle(getString(R.string.alarmMessage));
        //获取所有分类项
        choice = getResources().getStringArray(R.array.choice);
        alarmTypes = getResources().getStringArray(R.array.AlarmType);
        /**
         * 获取当前登录用户的用户账号
         */
        userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        btn_filter = topbar.addLeftTextButton(choice[3], QMUIViewHelper.generateViewId());
        btn_delete = topbar.addRightTextButton(choice[0], QMUIViewHelper.generateViewId());
        ivDelete = topbar.addRightImageButton(R.drawable.selector_iv_delete, QMUIViewHelper.generateViewId());
        // The delete icon stays hidden until the delete button enters selection mode.
        ivDelete.setVisibility(View.INVISIBLE);
        RxView.clicks(btn_filter).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {

            if (!isShowController) {
                //筛选
                refreshDeviceList();
                // Puts default labels on the panel and sets selectEndTime to now with no start, so
                // later requests are bounded by the moment the panel opened.
                initController();
                btn_filter.setText(choice[2]);
                // Fades the panel in over 500 ms; it is made visible right after start so the fade
                // is seen.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ll_controller, "alpha",
                        0f, 0.2f, 0.6f, 1.0f);
                objectAnimator.setDuration(500);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                objectAnimator.start();
                ll_controller.setVisibility(View.VISIBLE);
            } else {
                //关闭
                //重置筛选条件
                DeviceUid = "";
                Type = -1;
                selectStartTime = 0;
                selectEndTime = 0;
                //关闭筛选 且刷新数据
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ll_controller, "alpha",
                        1.0f, 0f);
                objectAnimator.setDuration(500);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The panel is hidden only when the fade-out ends, otherwise it would
                        // vanish before fading.
                        ll_controller.setVisibility(View.GONE);
                    }
                });
                objectAnimator.start();
                btn_filter.setText(choice[3]);
                // autoRefresh fires the refresh listener, which checks permission and then calls
                // refresh.
                refreshLayout.autoRefresh();
            }
            // Flipped after either branch, so the next tap takes the other one.
            isShowController = !isShowController;
        });
        RxView.clicks(btn_delete).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Selection only starts when rows are loaded; with none a failure toast is shown
            // instead.
            if (!allList.isEmpty()) {
                // State 0 shows checkboxes and goes to 1; state 1 selects every row and goes to 2;
                // state 2 clears the selection and returns to 0.
                switch (slectStatus) {
                    case 0:
                        //显示选择框
                        alarmListAdapter.setAllSelectShowCheckBox(true);
                        alarmListAdapter.notifyDataSetChanged();
                        ivDelete.setVisibility(View.VISIBLE);
                        btn_delete.setText(choice[1]);
                        slectStatus = 1;
                        break;
                    case 1:
                        //全选
                        slectStatus = 2;//切换为 取消全选
                        // The flag is raised around setAllSelect so the per-row callbacks it
                        // triggers do not append to recordList, which recordListAddAll has just
                        // filled.
                        isContentAllSelect = true;
                        recordListAddAll();
                        btn_delete.setText(choice[2]);
                        //需要删除选择的记录ID 放到资源队列里面
                        alarmListAdapter.cleanChecks();
                        alarmListAdapter.setAllSelect(true);
                        alarmListAdapter.notifyDataSetChanged();
                        isContentAllSelect = false;
                        break;
                    case 2:
                        //取消选择
                        recordList.clear();
                        alarmListAdapter.cleanChecks();
                        alarmListAdapter.setAllSelect(false);
                        //设置全选投币隐藏
                        alarmListAdapter.setAllSelectShowCheckBox(false);
                        alarmListAdapter.notifyDataSetChanged();
                        ivDelete.setVisibility(View.INVISIBLE);
                        btn_delete.setText(choice[0]);
                        slectStatus = 0;
                        break;
                }
            } else {
                MainToastUtil.showIconHToast(mActivity, getString(R.string.noAlarmRecords), MainToastUtil.TOAST_TYPE.FAILURE);
            }
        });
        //二次确认后删除
        RxView.clicks(ivDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The confirmation dialog appears only when at least one row is chosen; the blank area
            // cannot dismiss it.
            if (!recordList.isEmpty()) {
                new IOSAlertDialog(mActivity).init().setTitle(getString(R.string.tips)).setMsg(getString(R.string.ensureDelete))
                        .setPositiveButton(getString(R.string.commit), v -> {
                            // The selection UI is reset and the list emptied at once, before the
                            // server answers; the refresh after a successful delete fills it
                            // again.
                            slectStatus = 0;
                            ivDelete.setVisibility(View.GONE);
                            btn_delete.setText(choice[0]);
                            allList.clear();
                            alarmListAdapter.setNewData(allList);
                            //遍历掉所有 选择的数据 说有所选择的都在 recordList
                            Observable.create(emitter -> {
                                // The id string is built on an IO thread and the network call is
                                // made back on the main thread.
                                String idList = getDelAlarmMsgId();
                                DebugUtils.debug("idList = " + idList);
                                String ids = "";
                                // Both branches emit, so the delete request is sent even when the
                                // id string is empty.
                                if (!TextUtils.isEmpty(idList)) {
                                    ids = idList;
                                    emitter.onNext(ids);
                                } else {
                                    emitter.onNext(ids);
                                }
                                emitter.onComplete();
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o1 -> {
                                //开始删除
                                NetModel.getInstance().delAlarmMsgByID((String) o1, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                                    @Override
                                    public void onSuccess(Response<BaseBean<String>> response) {
                                        recordList.clear();
                                        alarmListAdapter.cleanChecks();
                                        alarmListAdapter.setAllSelect(false);
                                        //设置全选投币隐藏
                                        alarmListAdapter.setAllSelectShowCheckBox(false);
                                        MainToastUtil.showIconHToast(mActivity, getString(R.string.delSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                                        //删除成功 刷新列表
                                        refreshLayout.autoRefresh();
                                    }
                                });

                            }, Throwable::printStackTrace);
                        })
                        .setClickBlankCancellation(false).setNegativeButton(getString(R.string.cancel), v -> {
                }).show();
            } else {
                MainToastUtil.showIconHToast(mActivity, getString(R.string.PleaseTickMessageYouWantToDelect), MainToastUtil.TOAST_TYPE.FAILURE);
            }

        });
        // The three filter rows open the device popup, the date picker and the type popup.
        RxView.clicks(rl_deviceSelect).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showDeviceNamePopup());
        RxView.clicks(rl_startTimeSelect).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> chooseDate());
        RxView.clicks(rl_typeSelect).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showTypePopup());

    }

    //只有点击全选的时候有效
    private void recordListAddAll() {
        // Copies only the rows already loaded in the adapter; rows from later pages are added by
        // updateLocalDao while slectStatus is 2.
        recordList.clear();
        recordList.addAll(alarmListAdapter.getData());
    }

    private void initController() {
        // The date label shows today, but selectStartTime stays 0, so no start bound is sent until
        // a day is picked.
        tv_deviceName.setText(getString(R.string.SelDev));
        tv_startDate.setText(DateUtils.getDateTime3(System.currentTimeMillis()));
        //默认类型 是第一个 移动侦测
        tv_type.setText(getString(R.string.moveDetect));
        selectEndTime = System.currentTimeMillis();
        selectStartTime = 0;
    }

    /**
     * Turns a type code string into a "type" prefix plus a detection label; codes 2, 4, 5, 6 and 7
     * have their own labels and any other code, for example "1", gets the move-detection label.
     */
    private String getAlarmTypeToInt(String type) {
        String value;
        switch (type) {
            case "2"://声音侦测
                value = getString(R.string.type) + getString(R.string.voiceDetect);
                break;
            case "4"://哭声侦测
                value = getString(R.string.type) + getString(R.string.cry);
                break;
            case "5"://物检侦测
                value = getString(R.string.type) + getString(R.string.object);
                break;
            case "6"://人脸侦测
                value = getString(R.string.type) + getString(R.string.faceDetect);
                break;
            case "7"://人形侦测
                value = getString(R.string.type) + getString(R.string.peopleDetect);
                break;
            default://移动侦测
                value = getString(R.string.type) + getString(R.string.moveDetect);
                break;
        }
        return value;
    }


    /**
     * 告警枚举
     *
     * @param i 点击位置
     * @return 返回服务端能够解析的数值
     */
    private int getAlarmTypeToString(int i) {
        // Maps a position in the type popup to the server code from CameraWrapper.getAlarmInt. The
        // popup shows alarmTypes[i] as the label, so this order has to match the AlarmType string
        // array; positions outside 0 to 11 return -1, the same value as no filter.
        int state = -1;
        switch (i){
            case 0:
                state = CameraWrapper.getAlarmInt(CameraWrapper.ALARM.move);
                break;
            case 1:
                state = CameraWrapper.getAlarmInt(CameraWrapper.ALARM.voice);
                break;
            case 2:
                state = CameraWrapper.getAlarmInt(CameraWrapper.ALARM.face);
                break;
            case 3:
                state = CameraWrapper.getAlarmInt(CameraWrapper.ALARM.humanoid);
                break;
            case 4:
                state = CameraWrapper.getAlarmInt(CameraWrapper.ALARM.area);
                break;
            case 5:
                state = CameraWrapper.getAlarmInt(CameraWrapper.ALARM.crying);
                break;
            case 6:
                state = CameraWrapper.getAlarmInt(CameraWrapper.ALARM.maskFace);
                break;
            case 7:
                state = CameraWrapper.getAlarmInt(CameraWrapper.ALARM.pets);
                break;
            case 8:
                state = CameraWrapper.getAlarmInt(CameraWrapper.ALARM.vehicle);
                break;
            case 9:
                state = CameraWrapper.getAlarmInt(CameraWrapper.ALARM.nonMotorizedVehicle);
                break;
            case 10:
                state = CameraWrapper.getAlarmInt(CameraWrapper.ALARM.pirAlarm);
                break;
            case 11:
                state = CameraWrapper.getAlarmInt(CameraWrapper.ALARM.flameSmoke);
                break;
        }
        return state;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only defers to the base class; the list is built in initView.
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Builds the adapter, scroll handling and refresh callbacks, and starts the first load.
        initRefreshView();
    }

    private void initRefreshView() {
        alarmListAdapter = new AlarmListAdapter();
        // Tapping a row opens its picture when there is a local path or an image URL, otherwise
        // the video screen if the device has an SD card, otherwise a toast.
        alarmListAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                //加载图片或者视频
                AlarmEntity alarmEntity = (AlarmEntity) adapter.getData().get(position);
                if (alarmEntity == null) {
                    return;
                }
                // The wrapper is null for a device unknown to CameraManager, which leads to the
                // missing-record toast when no URL exists.
                cameraWrapper = CameraManager.getInstance().getCameraWrapper(alarmEntity.getDeviceUid());
                try {
                    String url = alarmEntity.getLocalPicturePath();
                    if (TextUtils.isEmpty(url)) {
                        //本地不存在的话 才加载线上的路径
                        url = alarmEntity.getImageUrl();
                    }
                    // Cloud storage counts as on only when the device's storage time is above
                    // zero; this flag is passed to both viewer screens.
                    boolean ISOPENCLOUD = cameraWrapper != null && cameraWrapper.getDeviceEntity() != null && cameraWrapper.getDeviceEntity().getStorageTime() > 0;
                    if (!TextUtils.isEmpty(url)) {
                        //弹窗显示图片
                        Intent intent = new Intent(mActivity, AlarmPictureActivity.class);
                        intent.putExtra("ISOPENCLOUD", ISOPENCLOUD);
                        intent.putExtra("PATH", url);
                        intent.putExtra("ALARMENTITY", alarmEntity);
                        startActivity(intent);
                    } else if (cameraWrapper != null && cameraWrapper.getDeviceInfo().hasSdcard) {
                        //去加载视频
                        Intent intent = new Intent(mActivity, AlarmPictureActivity2.class);
                        intent.putExtra("ISOPENCLOUD", ISOPENCLOUD);
                        intent.putExtra("ALARMENTITY", alarmEntity);
                        startActivity(intent);
                    } else if (cameraWrapper != null && !cameraWrapper.getDeviceInfo().hasSdcard) {
                        MainToastUtil.showIconHToast(mActivity, getString(R.string.DownloadAlarmPirNoSdCard), MainToastUtil.TOAST_TYPE.FAILURE);
                    } else {
                        MainToastUtil.showIconHToast(mActivity, getString(R.string.ThisAlarmRecordMissing), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                } catch (Exception e) {
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.ThisAlarmRecordMissing), MainToastUtil.TOAST_TYPE.FAILURE);
                }
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                indexOutOfBoundsException.printStackTrace();
            }
        });
        // Keeps recordList in step with the checkboxes: a check appends the row and an uncheck
        // removes every entry with its id.
        alarmListAdapter.setSelectChange((alarmEntity, toBoolean) -> {
            //对列表进行处理
            try {
                if (!isContentAllSelect) {
                    if (toBoolean) {
                        //选择中添加到队列
                        recordList.add(alarmEntity);
                    } else {
                        //取消选择
                        Observable.create(emitter -> {
                            removeRecordListById(alarmEntity.getId());
                            emitter.onNext("ok");
                            emitter.onComplete();
                        }).subscribeOn(Schedulers.trampoline()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> DebugUtils.debug("remove Ok"), Throwable::printStackTrace);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(alarmListAdapter);
        recyclerView.addItemDecoration(new SimpleMiddleDividerItemDecoration(mActivity));
        // When scrolling stops the back-to-top button is hidden at the top of the list and shown
        // when more than 3 rows are loaded; it is hidden while the user drags.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                switch (newState) {
                    case 0:
                        if (firstVisibleItemPosition == 0) {
                            rl_returnTop.setVisibility(View.GONE);
                        } else if (allList.size() > 3) {
                            rl_returnTop.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        rl_returnTop.setVisibility(View.GONE);
                        break;
                }
            }
        });
        RxView.clicks(rl_returnTop).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Bounces the button up 130 pixels and back over 800 ms, then hides it; the list jumps
            // to the top at once, without waiting for the animation.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(rl_returnTop, "translationY", 0f,
                    -130F, 0f);
            translationY.setDuration(800);
            translationY.start();
            translationY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rl_returnTop.setVisibility(View.GONE);
                }
            });
            recyclerView.scrollToPosition(0);
        });
        // Loading more starts off disabled; refresh turns it on when a full first page arrives and
        // more pages exist.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Every pull to refresh goes through the permission check before fetching.
            requestSdReadPermission();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMore();
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Triggers the first load as soon as the list is built.
        refreshLayout.autoRefresh();

    }


    private void requestSdReadPermission() {
        // Fetches only when MANAGE_EXTERNAL_STORAGE is granted; a refusal ends the refresh
        // spinner, turns off loading more and shows the empty view.
        if (XXPermissions.isGranted(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            refresh();
        } else {
            mActivity.requestPermission(mActivity, new PermissionRetCall() {
                                              @Override
                                              public void onAllow() {
                                                  refresh();
                                              }

                                              @Override
                                              public void onRefuse(boolean neverAsk) {
                                                  // Null checks guard the views in case the callback
                                                  // arrives when they are no longer bound.
                                                  if (refreshLayout != null) {
                                                      refreshLayout.finishRefresh();
                                                      refreshLayout.setEnableLoadMore(false);
                                                  }
                                                  if (rl_emptyStatus != null) {
                                                      rl_emptyStatus.setVisibility(View.VISIBLE);
                                                  }
                                              }
                                          }, getString(R.string.DownLoadReadPicturePermissionRejectPrompt), getString(R.string.DownLoadReadPicturePermissionDescription),
                    "android.permission.MANAGE_EXTERNAL_STORAGE");
        }
    }


    /**
     * 刷新数据
     */
    private void refresh() {
        // Clears the list and stamps firstRefreshTime, which both refresh and loadMore use as the
        // end bound when no filter end is set, so later pages come from the same time window even
        // if new alarms arrive.
        allList.clear();
        alarmListAdapter.notifyDataSetChanged();
        firstRefreshTime = System.currentTimeMillis();
        isLoadData = true;
        // With no filters this asks for page 1 of 20 records between 0 and firstRefreshTime, for
        // any device, with type "-1".
        NetModel.getInstance().getAlarmMsgByUser(userAccount, selectStartTime > 0 ? selectStartTime : 0, selectEndTime > 0 ? selectEndTime : firstRefreshTime, 20, 1, DeviceUid, Type + "", new BaseJsonCallBack<BaseBean<AlarmMsgNetBean>>(null) {
            /**
             * 请求服务器网络成功的回调
             */
            @Override
            public void onSuccess(Response<BaseBean<AlarmMsgNetBean>> response) {
                AlarmMsgNetBean alarmMsgNetBean = response.body().getData();
                if (alarmMsgNetBean != null) {
                    // A new list is filled off the main thread; the adapter keeps showing the old
                    // one until setNewData runs.
                    allList = new ArrayList<>();
                    // On an IO thread the records are merged with the local database, then the
                    // whole list is sorted by timestamp, newest first.
                    Disposable disposable = Observable.create(emitter -> {
                        pages = alarmMsgNetBean.getPages();
                        if (alarmMsgNetBean.getRecords() != null && !alarmMsgNetBean.getRecords().isEmpty()) {
                            updateLocalDao(alarmMsgNetBean.getRecords());
                        }
                        Collections.sort(allList, (o1, o2) -> Long.compare(o2.getTimeStamp(), o1.getTimeStamp()));
                        emitter.onNext(1);
                        emitter.onComplete();
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                        // Load-more rule, for example: pages 3 with 20 rows turns it on; pages 1
                        // turns it off; pages 2 with 15 rows leaves it as it was.
                        page = 1;
                        alarmListAdapter.setNewData(allList);
                        if (allList.isEmpty()) {
                            refreshLayout.setEnableLoadMore(false);
                            rl_emptyStatus.setVisibility(View.VISIBLE);
                        } else {
                            rl_emptyStatus.setVisibility(View.GONE);
                            if (pages == page){
                                refreshLayout.setEnableLoadMore(false);
                            }else if (allList.size() >= 20) {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }
                        refreshLayout.finishRefresh();
                        isLoadData = false;
                    }, error -> {
                        isLoadData = false;
                        refreshLayout.finishRefresh();
                    });
                    // The subscription is added to mDisposable together with the fragment's other
                    // subscriptions.
                    mDisposable.add(disposable);
                } else {
                    // With no data in the response the refresh ends with an info toast and the
                    // list stays empty.
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.noAlarmNews), MainToastUtil.TOAST_TYPE.INFO);
                    refreshLayout.finishRefresh();
                    isLoadData = false;
                }
            }

            @Override
            public void onError(Response<BaseBean<AlarmMsgNetBean>> response) {
                // After a failed fetch the empty view appears only when no rows are left.
                super.onError(response);
                isLoadData = false;
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                if (allList.isEmpty()) {
                    rl_emptyStatus.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Loading more needs a first page; with an empty list it just ends the spinner.
        if (allList.isEmpty()) {
            refreshLayout.finishLoadMore();
            return;
        }
        tmpList.clear();
        // page is raised before the request and lowered again on null data or error, so the next
        // attempt asks for the same page.
        page++;
        isLoadData = true;
        //网络请求
        NetModel.getInstance().getAlarmMsgByUser(userAccount, selectStartTime > 0 ? selectStartTime : 0, selectEndTime > 0 ? selectEndTime : firstRefreshTime, 20, page, DeviceUid, Type + "", new BaseJsonCallBack<BaseBean<AlarmMsgNetBean>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<AlarmMsgNetBean>> response) {
                AlarmMsgNetBean alarmMsgNetBean = response.body().getData();
                if (alarmMsgNetBean != null) {
                    // When the server reports size 0, tmpList stays the list cleared above and
                    // nothing is appended.
                    if (alarmMsgNetBean.getSize() > 0) {
                        //开始初始化列表项的数据
                        tmpList = alarmMsgNetBean.getRecords();
                    }
                    // A copy is filled in the background, so the list the adapter holds is not
                    // changed off the main thread.
                    allList = new ArrayList<>(allList);
                    Disposable disposable = Observable.create(emitter -> {
                        if (!tmpList.isEmpty()) {
                            updateLocalDao(tmpList);
                        }
                        // The whole list is sorted again so the new rows fall in place by
                        // timestamp, newest first.
                        Collections.sort(allList, (o1, o2) -> Long.compare(o2.getTimeStamp(), o1.getTimeStamp()));
                        emitter.onNext(1);
                        emitter.onComplete();
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                        // Reaching the last reported page turns off loading more.
                        if (pages == page){
                            refreshLayout.setEnableLoadMore(false);
                        }
                        alarmListAdapter.setNewData(allList);
                        if (allList.isEmpty()) {
                            rl_emptyStatus.setVisibility(View.VISIBLE);
                        } else {
                            rl_emptyStatus.setVisibility(View.GONE);
                        }
                        refreshLayout.finishLoadMore();
                        isLoadData = false;
                    }, error -> {
                        isLoadData = false;
                        refreshLayout.finishLoadMore();
                    });
                    mDisposable.add(disposable);
                } else {
                    // Null data undoes the page increment and ends loading with a failure toast.
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.noAlarmNews), MainToastUtil.TOAST_TYPE.FAILURE);
                    page--;
                    refreshLayout.finishLoadMore();
                    isLoadData = false;
                }
            }

            @Override
            public void onError(Response<BaseBean<AlarmMsgNetBean>> response) {
                super.onError(response);
                // A failed request also undoes the page increment.
                page--;
                isLoadData = false;
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
                if (allList.isEmpty()) {
                    rl_emptyStatus.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void updateLocalDao(List<Alarm2Bean> tmpList) {
        // Reads all stored alarms of this account once, then, for each server record, builds an
        // entity and scans the stored rows for the same device uid and a timestamp parsed from the
        // "yyyy-MM-dd HH:mm:ss" string. A match supplies the local picture path, and with several
        // matches the last one wins; the work grows with records times stored rows. It runs on an
        // IO thread and appends straight to allList.
        List<AlarmEntity> queryList = EntityManager.getInstance().getAlarmEntityDao().queryBuilder().where(AlarmEntityDao.Properties.UserAccount.eq(userAccount)).list();
        for (Alarm2Bean bean : tmpList) {
            AlarmEntity entity = new AlarmEntity();
            entity.setId(bean.getId());
            entity.setImageName(bean.getImageName());
            entity.setImageUrl(bean.getImageUrl());
            entity.setDeviceName(bean.getDeviceName());
            entity.setModuleName(bean.getModuleName());
            entity.setType(bean.getType());
            entity.setTimeStamp(TimeUtil.String2long(bean.getTimeStamp(), "yyyy-MM-dd HH:mm:ss"));
            entity.setUserAccount(bean.getUserAccount());
            entity.setDeviceUid(bean.getDeviceUid());
            for (AlarmEntity storedEntity : queryList) {
                //如果数据库里面存在当前记录 取它的本地图片路径
                if (storedEntity.getDeviceUid().equals(bean.getDeviceUid()) && storedEntity.getTimeStamp() == TimeUtil.String2long(bean.getTimeStamp(), "yyyy-MM-dd HH:mm:ss")) {
                    entity.setLocalPicturePath(storedEntity.getLocalPicturePath());
                }
            }
            // While select-all is active, newly loaded rows are selected for deletion too.
            if (slectStatus == 2) {
                recordList.add(entity);
            }
            allList.add(entity);
        }
    }

    private void refreshDeviceList() {
        // Queries the current user's devices on an IO thread and keeps the old list when the query
        // returns none.
        Observable.create(emitter -> {
            List<DeviceEntity> deviceEntityList = EntityManager.getInstance().getDeviceEntityDao().queryBuilder().where(DeviceEntityDao.Properties.UserId.eq(UserManager.getInstance(App.context).getUserEntity().getId())).list();
            emitter.onNext(deviceEntityList);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(array -> {
            List<DeviceEntity> list = (List<DeviceEntity>) array;
            if (list != null && !list.isEmpty()) {
                deviceEntityList = list;
            }
        }, Throwable::printStackTrace);

    }

    private void showDeviceNamePopup() {
        // Does nothing while no devices are loaded; picking a device sets DeviceUid, shows its
        // name and refetches through the permission check.
        if (!deviceEntityList.isEmpty()) {
            AlarmMessageDeviceAdapter adapter = new AlarmMessageDeviceAdapter(deviceEntityList);
            final QMUIListPopup popup = new QMUIListPopup(mActivity, 2, adapter);
            // The popup is 180 dp wide and anchored under the device row.
            popup.create(QMUIDisplayHelper.dp2px(mActivity, 180), ViewGroup.LayoutParams.WRAP_CONTENT, (adapterView, view, i, l) -> {
                if (deviceEntityList.get(i) != null) {
                    DeviceUid = deviceEntityList.get(i).getDeviceUid();
                    tv_deviceName.setText(deviceEntityList.get(i).getDeviceName());
                    requestSdReadPermission();
                }
                popup.dismiss();
            });
            popup.setAnimStyle(2);
            popup.setPreferredDirection(1);
            popup.show(ll_parent, rl_deviceSelect);
        }
    }

    private void showTypePopup() {
        // Picking a type stores its server code in Type, shows the label and refetches through the
        // permission check; the popup is 130 dp wide.
        if (alarmTypes.length > 0) {
            AlarmTypeAdapter adapter = new AlarmTypeAdapter(alarmTypes);
            final QMUIListPopup popup = new QMUIListPopup(mActivity, 2, adapter);
            popup.create(QMUIDisplayHelper.dp2px(mActivity, 130), ViewGroup.LayoutParams.WRAP_CONTENT, (adapterView, view, i, l) -> {
                Type = getAlarmTypeToString(i);
                tv_type.setText(alarmTypes[i]);
                requestSdReadPermission();
                popup.dismiss();
            });
            popup.setAnimStyle(2);
            popup.setPreferredDirection(1);
            popup.show(ll_parent, rl_typeSelect);
        }
    }

    /**
     * 选择日期
     */
    private void chooseDate() {
        // The picker allows whole days only, from the fixed earliest day in calendar up to now,
        // and opens on the day shown in tv_startDate, or today when that text is empty.
        Calendar calendar = Calendar.getInstance();
        Calendar currentCalendar = Calendar.getInstance();
        calendar.set(2022, 0, 1);

        String TIME = tv_startDate.getText().toString();
        String currDate = !TextUtils.isEmpty(TIME) ? TIME : TimeUtil.getCurrDate2();
        long time = TimeUtil.date2Long(currDate, "yyyy-MM-dd");//生成选择的Timer
        DebugUtils.error("选择的时间" + time + "*" + TIME);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(time);
        startTimeView = new TimePickerBuilder(mActivity, (date, v) -> {
            String timeDate = TimeUtil.Date2String(date, "yyyy-MM-dd");
            long dateTime = TimeUtil.date2Long(timeDate, "yyyy-MM-dd");//生成选择的Timer
            // Formatting the picked date and parsing it back drops the time of day before taking
            // local midnight as the start bound.
            selectStartTime = TimeUtil.getZeroClockTimestamp(dateTime);//当天0点的时间
            // The filter covers one day: the end is midnight of the day after the chosen day.
            selectEndTime = DateUtils.getTodayEnd(selectStartTime) + 1;//隔天0点的时间
            tv_startDate.setText(timeDate);
            requestSdReadPermission();
        }).setType(new boolean[]{true, true, true, false, false, false}).setDate(selectedDate)
                .setRangDate(calendar, currentCalendar)
                .build();
        // The dismiss listener forwards the dismiss to the picker itself.
        startTimeView.setOnDismissListener(o -> startTimeView.dismiss());
        startTimeView.show();
    }

    private String getDelAlarmMsgId() {
        // Removes repeated ids from recordList, then joins the ids with commas and drops the
        // trailing comma; for ids 5, 7, 5 the result is "7,5". With no rows chosen it returns an
        // empty string.
        String ids = "";
        if (!recordList.isEmpty()) {
            recordList = DeduplicationList(recordList);
            StringBuilder stringBuilder = new StringBuilder();
            for (AlarmEntity entity : recordList) {
                stringBuilder.append(entity.getId()).append(",");
            }
            String idList = stringBuilder.substring(0, stringBuilder.length() - 1);
            ids = idList;
        }
        return ids;
    }


    private void removeRecordListById(long id) {
        // Removes every entry with the given id, using the iterator so removal during the loop
        // does not throw.
        Iterator<AlarmEntity> iterator = recordList.iterator();
        while (iterator.hasNext()) {
            AlarmEntity entity = iterator.next();
            if (entity.getId().equals(id)) {
                //通过迭代器的remove方法移除元素
                iterator.remove();
            }
        }
    }

    private List<AlarmEntity> DeduplicationList(List<AlarmEntity> list) {
        // Keeps only the last occurrence of each id, in the order of those last occurrences, and
        // returns a new list; each pair is compared, so the work grows with the square of the list
        // size.
        List<AlarmEntity> lists = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            boolean isExits = false;
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).getId().equals(list.get(j).getId())) {
                    isExits = true;
                    break;
                }
            }
            if (isExits == false) {
                lists.add(list.get(i));
            }
        }
        return lists;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlarm(AlarmEntity entity) {
        if (alarmListAdapter == null || entity == null) {
            return;
        }
        //正在加载数据的时候 抛弃本次收到的警告消息
        if (isLoadData) {
            return;
        }
        // 如果没有SD读写权限，则不予处理
        if (!XXPermissions.isGranted(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            return;
        }

        String uid = entity.getDeviceUid();
        String imageName = entity.getImageName();
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(imageName)) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
            return;
        }

        // A row matches when both its device uid and its image name equal those of the pushed
        // alarm; the first match is used.
        int index = -1;
        for (int i = 0; i < allList.size(); i++) {
            AlarmEntity tmp = allList.get(i);
            if (tmp.getDeviceUid().equals(uid) && tmp.getImageName().equals(imageName)) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            // A known alarm replaces its row in place so the list keeps its position; an unknown
            // one triggers a refresh to fetch it.
            allList.set(index, entity);
            alarmListAdapter.notifyItemChanged(index);
        } else {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }

    }

}
