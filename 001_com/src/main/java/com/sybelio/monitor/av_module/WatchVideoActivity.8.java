package com.sybelio.monitor.av_module;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.Muxing;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.PresetBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.adpter.PresetAdapter;
import com.sybelio.monitor.ui.views.MyLinearLayoutManager;
import com.sybelio.monitor.ui.views.SimpleMiddleDividerItemDecoration;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.bean.OnBarMoveListener;
import com.sybelio.monitor.ui.views.ruler.bean.OnSelectedTimeListener;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SaveMediaUtils;
import com.sybelio.monitor.utils.SystemUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Screen for one camera: live view, preset positions, local MP4 recording and a time ruler that
 * starts SD-card or cloud playback. It registers itself for the camera, network, Wi-Fi and light
 * callbacks it implements.
 */
public class WatchVideoActivity extends BaseActivity
    implements Camera.successCallback,
    Camera.onOffLineCallback, Camera.recvVideoCallback, CameraSendCommandBufferCall,
    NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback,
    Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {
  private CameraWrapper cameraWrapper;

  @BindView(R.id.view)
  View view;

  @BindView(R.id.video_loading)
  AVLoadingIndicatorView loadingView;

  @BindView(R.id.iv_recordVideo)
  BaseTxtImageview ivRecordVideo;
  @BindView(R.id.iv_rtcRecordVideo)
  BaseTxtImageview iv_rtcRecordVideo;
  private AnimationDrawable drawable;

  @BindView(R.id.rv_position)
  RecyclerView rvPosition;
  private PresetAdapter presetAdapter;
  @BindView(R.id.rulerView)
  RulerView tRuler;
  private List<TimeSlot> timeSlots = new ArrayList<>();
  private long currentTimeMillis;

  @BindView(R.id.tv_recordingFlag)
  TextView tvRecordingFlag;
  private Disposable recordingFlagSub;
  //是否是真正的三路摄像机
  private boolean isRealThreeCamera = false;

  private List<CloudFileBean> cloudFileBeanList;
  /**
   * -1 means no cloud video is selected. It is reset to -1 when there is no cloud list for the day
   * or no cloud service.
   */
  private int currentCloudVideoIndex = -1;
  private Disposable delayToQueryCloudSub;//延迟去查询视频
  private boolean isPlaySDcard; //true 播放sdcard p2p录制，false 播放云录制
  private Disposable playBackSubcrition = null;
  private Disposable playSDSub;
  private String mp4Path;
  /**
   * Cleared first in closeRecordFile, so a second call finds it false and does not close the muxer
   * again.
   */
  private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
  private AtomicBoolean isRecordingMP4WithAudio = new AtomicBoolean(false);
  private Muxing muxing;

  private long currentPosition = -1;  //当前播放的时间点
  private long lastOnceOperateTime = 0;   //最后一次操作时间
  private boolean pauseMoving = false;  //是否暂定滚动了

  /**
   * Cleared on the first SD-card playback, so the speed command is sent at most once per activity.
   */
  private boolean isFirstPlayBack = true; //是否是第一次回放，用来判断是否需要设置倍速
  @BindView(R.id.tv_calendar)
  TextView tvCalendar;
  private KHJMediaPlayer khjMediaPlayer;
  /**
   * When greater than 0, the ruler opens at this time instead of now.
   */
  private long gotoCloudAlarmRecordTime = 0; //报警站点后需要跳转到的时间点


  private void initPresetRecyclerview() {
    //设置布局和分割线
    rvPosition.setLayoutManager(new MyLinearLayoutManager(mContext));
    rvPosition.addItemDecoration(new SimpleMiddleDividerItemDecoration(mContext));
    presetAdapter = new PresetAdapter();
    rvPosition.setAdapter(presetAdapter);

    //设置尾部添加预置位
    TextView textView = new TextView(mContext);
    textView.setBackgroundResource(R.drawable.selector_item_white);
    textView.setLayoutParams(new RecyclerView.LayoutParams(-1,
        QMUIDisplayHelper.dp2px(mContext, 60)));
    textView.setText(R.string.addPreset);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    textView.setTextColor(Color.BLACK);
    textView.setGravity(Gravity.CENTER);
    presetAdapter.addFooterView(textView);

    //预置位点击
    presetAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      PresetBean bean = (PresetBean) presetAdapter.getData().get(position);
      DebugUtils.debug("setPTZ", bean.toString());
      int index = bean.getIndex();
      // Sends the preset's stored index, not its list position.
      cameraWrapper.getmCamera().setPtz(12, index);
    });
    textView.setOnClickListener(v -> {
      List<PresetBean> data = presetAdapter.getData();
      // Caps the list at 20 presets; a null list counts as empty.
      if (data == null || data.size() < 20) {
        showAddDialog();
      } else {
        ToastUtil.showToast(R.string.presetLimit);
      }
    });

    //预置位长按
    presetAdapter.setOnItemLongClickListener((adapter, view, position) -> {
      PresetBean bean = (PresetBean) presetAdapter.getData().get(position);
      showRemovePresetDialog(position, bean);
      return true;
    });
  }

  private void showAddDialog() {
    final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(
        mContext);
    QMUIDialog dialog = builder.setTitle(getString(R.string.addPreset))
        .setPlaceholder(getString(R.string.alias))
        .setInputType(InputType.TYPE_CLASS_TEXT)
        .addAction(0, getString(R.string.cancel), QMUIDialogAction.ACTION_PROP_NEGATIVE,
            (dialog1, which) -> dialog1.dismiss())
        .addAction(0, getString(R.string.commit), QMUIDialogAction.ACTION_PROP_POSITIVE,
            (dialog1, index) -> {
              CharSequence text = builder.getEditText().getText();
              if (text != null && text.length() > 0) {
                // 执行添加预置位操作
                String name = text.toString();
                List<PresetBean> data = presetAdapter.getData();
                // The new index is the last item's index + 1, not the list size. After removing a
                // middle preset the indices stay unique: with 0,1,3 the next is 4. Removing the
                // last preset lets its index be used again.
                int index1 = 0;
                if (data == null || data.size() == 0) {
                  index1 = 0;
                } else {
                  PresetBean presetBean = data.get(data.size() - 1);
                  index1 = presetBean.getIndex() + 1;
                }
                PresetBean presetBean = new PresetBean(index1, name);
                presetAdapter.addData(presetBean);
                // The camera gets the new index first, then the whole list is sent as JSON.
                cameraWrapper.getmCamera().setPtz(10, index1);
                List<PresetBean> data1 = presetAdapter.getData();
                final String json = new Gson().toJson(data1);
                // The callback is wrapped so the loading view stays up until the device answers.
                Observable.create((ObservableOnSubscribe<Boolean>) emitter ->
                    cameraWrapper.getmCamera().setPresetPosition(json
                        , success -> {
                          emitter.onNext(success);
                          emitter.onComplete();
                        })).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showLoading)
                    .doFinally(this::dismissLoading)
                    .subscribe(b -> {
                      ToastUtil.showToast(b);
                    });
                dialog1.dismiss();
              } else {
                ToastUtil.showToast(R.string.pleaseInputName);
              }

            })
        .create();
    builder.getTitleView().setTextSize(20);
    builder.getTitleView().setGravity(Gravity.CENTER);
    // Alias length is 24 characters in English and 12 otherwise.
    if (SystemUtil.isEnglish()) {
      builder.getEditText()
          .setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
    } else {
      builder.getEditText()
          .setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
    }
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  private void showRemovePresetDialog(final int pos, PresetBean presetBean) {
    new IOSAlertDialog(mContext).init()
        .setTitle(getString(R.string.removePreset))
        .setMsg(presetBean.getAlias())
        .setPositiveButton(App.context.getString(R.string.commit), (dialog, which) -> {
          // Removal is allowed only when getStatus() is 0; any other status asks the user to
          // connect first.
          if (cameraWrapper.getStatus() == 0) {
            // The index is read before remove(pos), because removal shifts later positions.
            PresetBean bean = (PresetBean) presetAdapter.getData().get(pos);
            int index = bean.getIndex();
            presetAdapter.remove(pos);
            String json = new Gson().toJson(presetAdapter.getData());
            DebugUtils.error(json);
            cameraWrapper.getmCamera().setPresetPosition(json, success -> {
              DebugUtils.debug("设置预置位数组" + success);
              ToastUtil.showToast(success);
              // This command is sent only after the device answers the updated list.
              cameraWrapper.getmCamera().setPtz(11, index);
            });
            dialog.dismiss();
          } else {
            ToastUtil.showToast(R.string.connectDeviceFirst);
          }
        })
        .setNegativeButton(App.context.getString(R.string.cancel),
            v -> {
            })
        .setClickBlankCancellation(false)
        .show();
  }


  /**
   * Does nothing unless an MP4 recording is running. The muxer is closed before the file is copied
   * to the album. The copy runs on the io scheduler and the UI is updated on the main thread.
   * onNext and onError reset the same recording UI and flags.
   */
  private void closeRecordFile() {
    if (isRecordingMP4.get()) {
      isRecordingMP4.set(false);
      muxing.close();
      if (recordingFlagSub != null) {
        recordingFlagSub.dispose();
      }
      showLoading(getString(R.string.Saving));
      Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
        DebugUtils.warn("视频名字" + mp4Path.substring(mp4Path.lastIndexOf("/") + 1));
        boolean b = false;
        // A missing file yields false, which shows the recording-too-short toast.
        if (new File(mp4Path).exists()) {
          b = SaveMediaUtils.saveVideoToAlbum(mContext, mp4Path, true);
        } else {
          DebugUtils.debug("文件不存在");
        }
        emitter.onNext(b);
        emitter.onComplete();
      })
          .subscribeOn(Schedulers.io())
          .doOnSubscribe(d -> mDisposable.add(d))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean b) {
              if (b) {
                MainToastUtil
                    .showIconHToast(mContext,
                        getString(R.string.ScreenRecordingHasBeenSavedToTheAlbum),
                        MainToastUtil.TOAST_TYPE.SUCCESS);
              } else {
                MainToastUtil.showIconHToast(mContext, getString(R.string.recordTimeLess),
                    MainToastUtil.TOAST_TYPE.FAILURE);
              }
              tvRecordingFlag.setText("");
              tvRecordingFlag.setVisibility(View.GONE);
              mp4Path = "";
              isRecordingMP4.set(false);
              isRecordingMP4WithAudio.set(false);
              ivRecordVideo.setImageChildBackground(R.drawable.selector_iv_record, R.color.white);
              iv_rtcRecordVideo
                  .setImageChildBackground(R.drawable.selector_btn_baby_record, R.color.colorText666);
              dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
              e.printStackTrace();
              MainToastUtil.showIconHToast(mContext, getString(R.string.recordTimeLess),
                  MainToastUtil.TOAST_TYPE.FAILURE);
              tvRecordingFlag.setText("");
              tvRecordingFlag.setVisibility(View.GONE);
              mp4Path = "";
              isRecordingMP4.set(false);
              isRecordingMP4WithAudio.set(false);
              ivRecordVideo.setImageChildBackground(R.drawable.selector_iv_record, R.color.white);
              iv_rtcRecordVideo
                  .setImageChildBackground(R.drawable.selector_btn_baby_record, R.color.colorText666);
              dismissLoading();
            }

            @Override
            public void onComplete() {
              dismissLoading();
            }
          });
    }

  }


  /**
   * interval first emits 0 after one second, hence second + 1. After 3 s the value is 2 and the
   * label shows 3 seconds.
   */
  private void showRecordingTime() {
    //显示录制时长
    tvRecordingFlag.setVisibility(View.VISIBLE);
    recordingFlagSub =
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((second) -> {
              tvRecordingFlag.setText(
                  DateUtils.getTimeByCurrentSecond(second + 1));
            });
  }

  private void initRulerView() {

    // A jump target from an alarm takes priority over the current time.
    currentTimeMillis = gotoCloudAlarmRecordTime > 0 ? gotoCloudAlarmRecordTime
        : System.currentTimeMillis();
    tvCalendar.setText(DateUtils.getDateByCurrentTiem(currentTimeMillis));
    tRuler.setCurrentTimeMillis(currentTimeMillis);
    timeSlots.clear();

    tRuler.setOnSelectedTimeListener(new OnSelectedTimeListener() {
      @Override
      public void onMaxTime() {
        MainToastUtil.showTxtToast(mContext, "不能超过10分钟", 0);
      }

      @Override
      public void onMinTime() {
        MainToastUtil.showTxtToast(mContext, "不能低于一分钟", 0);
      }

      @Override
      public void onDragging(long startTime, long endTime) {
      }
    });


    tRuler.setOnBarMoveListener(new OnBarMoveListener() {
      @Override
      public void onMoveExceedStartTime() {

      }

      @Override
      public void onBarMoveFinish(long currentTimeMillis) {
        // Marks the time of the last user action on the ruler.
        lastOnceOperateTime = System.currentTimeMillis();
        stopCloudProgress();
        DebugUtils.error("滚动结束*************************");
        pauseMoving = false;
        WatchVideoActivity.this.currentTimeMillis = currentTimeMillis;
        enableButtons(false);

        // SD-card branch: the current playback and any pending playback start are stopped before a
        // new one is queued.
        if (isPlaySDcard) {
          loadingView.show();
          cameraWrapper.playBackVideoStop();
          DebugUtils.warn("停止回放");
          if (playSDSub != null) {
            playSDSub.dispose();
          }

          // Clicking the active record button runs its own handler, which ends the recording
          // before playback changes. The three-way camera uses its own button.
          if (isRecordingMP4.get()) {
            if (isRealThreeCamera) {
              iv_rtcRecordVideo.performClick();
            } else {
              ivRecordVideo.performClick();
            }
          }
          if (isFirstPlayBack) {
            isFirstPlayBack = false;
            // Speed 1 is sent only on the first playback, and only when the device reports the
            // PRESET capability.
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
              String buff = GetBufferJsonUtil.getInstance().setPlayBackSpeed(1, false);
              cameraWrapper.sendCommonBuffer(100, buff, WatchVideoActivity.this);
            }
          }


          // Start is delayed by 800 ms. onPressDown disposes this, so touching the ruler again
          // cancels the pending start.
          playBackSubcrition = Observable.timer(800, TimeUnit.MILLISECONDS).observeOn(
              AndroidSchedulers.mainThread()).subscribe(aLong -> {
            DebugUtils.error("开始回放" + DateUtils.getDateTime(WatchVideoActivity.this.currentTimeMillis));
            tRuler.setShowTimeTxt(false);
            findPlaybackVideoFile(WatchVideoActivity.this.currentTimeMillis);
            packSdCard();
          });
        } else {
          DebugUtils.error("结束去播放");
          if (khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
            khjMediaPlayer.close();
          }
          loadingView.show();
          DebugUtils.error(" loadingView.show()" + loadingView.isShown());
          // A recType of -1 takes the no-cloud branch.
          if (cameraWrapper.getDeviceEntity().getRecType() != -1) {
            // An empty or null cloud list shows the no-videos toast and clears the selection
            // instead of playing.
            if (cloudFileBeanList == null || cloudFileBeanList.size() <= 0) {
              MainToastUtil.showIconHToast(App.context, getString(R.string.noVideosToday),
                  MainToastUtil.TOAST_TYPE.FAILURE);
              currentCloudVideoIndex = -1;
            } else {
              // Delayed by 500 ms and cancelled by onPressDown, like the SD-card start.
              delayToQueryCloudSub = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(
                  AndroidSchedulers.mainThread()).subscribe(aLong -> {
                tRuler.setShowTimeTxt(false);
                playCloudVideo(WatchVideoActivity.this.currentTimeMillis, false);
              });
            }

          } else { //不存在云服务
            currentCloudVideoIndex = -1;
            currentPosition = -1;
            MainToastUtil.showIconHToast(App.context, getString(R.string.notAvailable),
                MainToastUtil.TOAST_TYPE.FAILURE);
          }
        }
      }

      @Override
      public void onDragBar(boolean isDrag, long moveTime) {
        // No listener field has this name, so this writes the activity's currentTimeMillis.
        currentTimeMillis = moveTime;
      }

      @Override
      public void onMoveExceedEndTime() {
      }

      @Override
      public void onBarMoving(long currentTimeMillis) {
        DebugUtils.debug("onBarMoving");
        // The parameter shadows the field, so the outer instance is named.
        WatchVideoActivity.this.currentTimeMillis = currentTimeMillis;
      }

      @Override
      public void onPressDown() {
        // Stays true while the finger is down. The pending playback and cloud queries are
        // cancelled so they cannot start under the user's finger.
        pauseMoving = true;
        if (playBackSubcrition != null) {
          playBackSubcrition.dispose();
          playBackSubcrition = null;
        }
        if (delayToQueryCloudSub != null) {
          delayToQueryCloudSub.dispose();
          delayToQueryCloudSub = null;
        }

        if (tRuler != null) {
          tRuler.setShowTimeTxt(true);
        }
        DebugUtils.error("onPressDown" + pauseMoving);
      }

      @Override
      public void onPressUp() {
        int scrollState = tRuler.getScrollState();
        // While scrollState is 1 or 2, pauseMoving stays true; onBarMoveFinish clears it when the
        // scroll ends.
        if (scrollState == 2 || scrollState == 1) {

        } else {
          pauseMoving = false;
        }
        if (tRuler != null) {
          tRuler.setShowTimeTxt(false);
        }

      }

      @Override
      public void onMaxScale() {
      }

      @Override
      public void onMinScale() {
      }
    });
  }


}
