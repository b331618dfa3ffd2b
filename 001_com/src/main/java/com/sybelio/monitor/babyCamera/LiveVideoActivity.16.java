package com.sybelio.monitor.babyCamera;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.pritarel.Camera;
import com.pritarel.Muxing;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BabySoothingMusicBean;
import com.sybelio.monitor.bean.QuerySdCardBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.newP2PUtil.bean.TemperatureHumidity;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.SaveMediaUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, LightChangeListener,
                                                               Camera.onOffLineCallback, Camera.recvVideoCallback,
                                                               Camera.successCallback, Camera.recvAudioCallback,
                                                               CameraSendCommandBufferCall,
                                                               NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback,
                                                               LocationUtil.LocationEvent {

    public CameraWrapper cameraWrapper;
    private String mp4Path;
    private Muxing muxing;
    private long currentTimeMillis;//当前RulerView的座位坐标时间
    private boolean ignore;
    private boolean musicPlay = false;
    private String musicPlayName = "";

    @Override
    public void call(int fromUid, byte subDeviceId, String jsonString) {
        // Only replies from sub-device 100 are handled; all others are dropped.
        if (subDeviceId == 100) {
            // The JSON is emitted on the calling thread and handled on the main thread, because
            // the handler updates views.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> flowableEmitter) throws Exception {
                    flowableEmitter.onNext(jsonString);
                    flowableEmitter.onComplete();
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String buffer) throws Exception {
                            GetBufferJsonUtil.getInstance().parseCommonBuffer2(buffer,
                                    (method, key, code, o) -> {
                                            dismissLoading();
                                            // ignore is true only while this reply is applied to
                                            // the views. It is reset below even when a
                                            // JSONException is caught.
                                            ignore = true;
                                            try {
                                                if (method.equals("getVideoRecords")) {
                                                    // -8 changes the camera status view to state 2, -7
                                                    // and -6 mean no videos today, and any other nonzero
                                                    // code is shown as a query failure.
                                                    if (code == -8) {
                                                        changeCameraStatusView(2);
                                                    } else {
                                                        if (code == -7 || code == -6) {
                                                            MainToastUtil.showIconHToast(mContext, getString(R.string.noVideosToday), MainToastUtil.TOAST_TYPE.FAILURE);
                                                        } else if (code != 0) {
                                                            //查询失败
                                                            MainToastUtil.showIconHToast(mContext, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                                                        } else {
                                                            if (!TextUtils.isEmpty(method) && method.equals("getVideoRecords")) {
                                                                JSONArray timeSlices = (JSONArray) o;
                                                                // The day is keyed by the start of the day holding
                                                                // the ruler's current time, not the record times.
                                                                long todayStart = DateUtils.getTodayStart(currentTimeMillis);

                                                                fileTimeInfoArrayList = parseFileTimeInfoList(timeSlices);
                                                                List<QuerySdCardBean> list = fileTimeInfoArrayList;
                                                                if (list.isEmpty()) {
                                                                    // An empty list is still cached for the day, so that
                                                                    // day is stored as having no records.
                                                                    cameraWrapper.getDeviceMap().put(todayStart, new ArrayList<>());
                                                                    ToastUtil.showToast(App.context, App.context.getString(R.string.noVideosToday));
                                                                } else {
                                                                    for (int i = 0; i < list.size(); i++) {
                                                                        QuerySdCardBean currentFileTimeInfo = list.get(i);
                                                                        long startTime = currentFileTimeInfo.startTime;
                                                                        int duration = currentFileTimeInfo.duration;
                                                                        int ud = (int) duration;
                                                                        //与下一段录像的间隔小于1200秒时，补齐到下一段
                                                                        if (i < list.size() - 1 && cameraWrapper.isContinuousRecord() && !cameraWrapper.getDevCap(CameraWrapper.Capability.LowPowerConsumption)) {
                                                                            long nextStartTime = list.get(i + 1).startTime;
                                                                            long time = nextStartTime - (startTime + (long) duration);
                                                                            DebugUtils.debug("录像间隔需要补齐的时间:" + time);
                                                                            // A gap under 1200 seconds is merged into this slot,
                                                                            // so the ruler shows one unbroken stretch up to the
                                                                            // next record.
                                                                            if (time < 1200) {
                                                                                DebugUtils.error("有间隔需要补齐" + TimeUtil.getCurrDateTime(startTime * 1000));
                                                                                ud = (int) (time + (long) duration);
                                                                            }
                                                                        }
                                                                        // Record times arrive in seconds and are scaled to
                                                                        // milliseconds. Each slot ends 15 seconds past the
                                                                        // stretched length. Example: start 1000, duration
                                                                        // 300, next start 1900 gives a gap of 600, so ud
                                                                        // becomes 900 and the slot covers 1,000,000 to
                                                                        // 1,915,000 ms. timeSlots is only ever appended to
                                                                        // here, so earlier replies stay in the list.
                                                                        timeSlots.add(new TimeSlot(DateUtils.getTodayStart(startTime * 1000), startTime * 1000, startTime * 1000 + ud * 1000 + 15 * 1000, currentFileTimeInfo.alarmType));
                                                                    }
                                                                    rulerView.setVedioTimeSlot(timeSlots);
                                                                    cameraWrapper.getDeviceMap().put(todayStart, list);
                                                                    // Auto play runs once: the flag is cleared before
                                                                    // playing back the first returned record.
                                                                    if (playSdCardAutoPlay) {
                                                                        playSdCardAutoPlay = false;
                                                                        playBack(0, fileTimeInfoArrayList.get(0).startTime * 1000);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else if (method.equals("getProperty")) {
                                                    if (key.equals("nightLampSwitch")) {
                                                        if (o != null) {
                                                            nightLightCheck = (Boolean) o;
                                                            changeNightLightStatus(nightLightCheck);
                                                        }
                                                    } else if (key.equals("temperature-humidity")) {
                                                        // Skipped while the views are not bound.
                                                        if (tv_curIndoorTemperature != null && tv_curIndoorHumidity != null) {
                                                            if (o != null) {
                                                                JSONObject jsonObject = (JSONObject) o;
                                                                Gson gson = new Gson();
                                                                TemperatureHumidity temperatureHumidity = gson.fromJson(jsonObject.toString(), TemperatureHumidity.class);
                                                                changeTemperatureHumidity(temperatureHumidity.temperature + "", temperatureHumidity.humidity + "");
                                                            }
                                                        }
                                                    } else if (key.equals("soothingMusic")) {
                                                        if (o != null) {
                                                            JSONObject jsonObject = (JSONObject) o;
                                                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                                                            // The switch defaults to false when the key is
                                                            // absent.
                                                            soothingMusicEnable = jsonObject.optBoolean("switch", false);
                                                            // Entries are appended to the existing list. Each
                                                            // needs name, selected and duration; a missing key
                                                            // throws JSONException, which is caught below, and
                                                            // entries added before it stay.
                                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                                    JSONObject object = jsonArray.getJSONObject(i);
                                                                    BabySoothingMusicBean musicBean = new BabySoothingMusicBean();
                                                                    musicBean.musicName = object.getString("name");
                                                                    musicBean.selected = object.getBoolean("selected");
                                                                    musicBean.duration = object.getInt("duration");
                                                                    musicBean.playing = false;
                                                                    babySoothingMusicBeanLinkedList.add(musicBean);
                                                                }
                                                                // Only when nothing is set yet: the first track is
                                                                // shown with status 0, meaning not playing.
                                                                if (curPlayMusicBean == null) {
                                                                    curPlayMusicBean = new BabySoothingMusicBean();
                                                                    curPlayMusicBean.musicName = babySoothingMusicBeanLinkedList.get(0).musicName;
                                                                    //在无新的播放状态下，即将列表的第一首音乐状态置为后台播放状态(未播放)
                                                                    curPlayMusicBean.status = 0;
                                                                    curPlayMusicBean.duration = babySoothingMusicBeanLinkedList.get(0).duration;
                                                                    changeCurMusicView();
                                                                }
                                                            }
                                                        }
                                                    } else if (key.equals("playSoothingMusic")) {
                                                        if (o != null) {
                                                            JSONObject object = (JSONObject) o;
                                                            String musicName = object.getString("musicName");
                                                            // A reply with an empty track name changes nothing.
                                                            if (!TextUtils.isEmpty(musicName)) {
                                                                int play = object.getInt("play");
                                                                int duration = object.getInt("duration");
                                                                curPlayMusicBean = new BabySoothingMusicBean();
                                                                curPlayMusicBean.musicName = musicName;
                                                                curPlayMusicBean.status = play;
                                                                curPlayMusicBean.duration = duration;
                                                                changeCurMusicView();
                                                            }
                                                        }
                                                    } else if (key.equals("cacheData")) {
                                                        // careModel defaults to 1 (sleep care) when there is
                                                        // no data or no key. Any other value shows living
                                                        // room care.
                                                        int careModel = 1;
                                                        if (o != null) {
                                                            JSONObject jsonObject = (JSONObject) o;
                                                            careModel = jsonObject.optInt("careModel", 1);
                                                        }
                                                        tv_curCaregivingMode1.setText(careModel == 1 ? getString(R.string.SleepCare) : getString(R.string.LivingRoomCare));
                                                    }
                                                } else if (method.equals("setProperty")) {
                                                    if (key.equals("nightLampSwitch")) {
                                                        nightLightCheck = (Boolean) o;
                                                        changeNightLightStatus(nightLightCheck);
                                                    } else if (key.equals("playSoothingMusic")) {
                                                        if (o != null) {
                                                            JSONObject object = (JSONObject) o;
                                                            int play = object.getInt("play");
                                                            // A pending track, kept in musicPlay and
                                                            // musicPlayName, is started only after the device
                                                            // reports play 0. Both are then cleared, so it is
                                                            // requested once.
                                                            if (musicPlay && play == 0) {
                                                                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlaySoundMusic(GetBufferJsonUtil.PlaySoundMusic.PLAY, musicPlayName), LiveVideoActivity.this);
                                                                musicPlay = false;
                                                                musicPlayName = "";
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            ignore = false;
                                    });
                        }
                    }, new Consumer<Throwable>() {
                        // Any failure in parsing or handling shows a query error and hides the
                        // loading view.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            MainToastUtil.showIconHToast(mContext, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                            dismissLoading();
                        }
                    });
        }
    }

    /**
     * Returns the index of the first track with this name. It returns 0 both for an empty list and
     * for no match, so 0 does not prove a match.
     */
    private int getCurMusicIndex(String musicName) {
        if (babySoothingMusicBeanLinkedList.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < babySoothingMusicBeanLinkedList.size(); i++) {
            if (babySoothingMusicBeanLinkedList.get(i).musicName.equals(musicName)) {
                return i;
            }
        }
        return 0;
    }

    private String musicNameTag = "";

    private void changeCurMusicView() {
        if (tv_musicName != null && curPlayMusicBean != null) {
            // musicNameTag holds the last name written, so the text is set only when the name
            // changes.
            if (!musicNameTag.equals(curPlayMusicBean.musicName)) {
                musicNameTag = curPlayMusicBean.musicName;
                tv_musicName.setText(curPlayMusicBean.musicName);
            }
            tv_musicDuration.setText(curPlayMusicBean.getDurationTime());
            // Status 1 means playing. It drives the play button, both status views and the disc
            // animation together.
            img_playControl.setSelected(curPlayMusicBean.status == 1);
            tv_soothingMusicStatus.setVisibility(curPlayMusicBean.status == 1 ? View.VISIBLE : View.INVISIBLE);
            view_soothingMusicStatus.setVisibility(curPlayMusicBean.status == 1 ? View.VISIBLE : View.GONE);
            if (curPlayMusicBean.status == 1) {
                startMusicLightDiskAnim();
            } else {
                stopMusicLightDiskAnim();
            }
        }
    }

    private AnimationDrawable drawable;

    private boolean nightLightCheck;

    /**
     * Each pair of views is updated only if bound, and the two pairs are independent of each
     * other.
     */
    private void changeNightLightStatus(boolean isChecked) {
        if (tv_nightLight != null && img_nightLight != null) {
            img_nightLight.setSelected(isChecked);
            tv_nightLight.setTextColor(getRColor(isChecked ? R.color.color_F87 : R.color.white));
        }

        if (iv_nightLight != null) {
            iv_nightLight.setSelect(isChecked);
            iv_nightLight.setTxtSelect(isChecked);
        }
    }

    private Disposable recordingFlagSub;

    /**
     * Does nothing unless a recording is running. The flag is cleared before closing, so a
     * repeated call returns at once.
     */
    private void closeRecordFile() {
        if (isRecordingMP4.get()) {
            isRecordingMP4.set(false);
            muxing.close();
            if (recordingFlagSub != null) {
                recordingFlagSub.dispose();
            }
            showLoading(getString(R.string.Saving));
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                    String fileName = mp4Path;
                    // Logs only the part after the last '/'. Without a slash, lastIndexOf gives
                    // -1, so the whole path is logged.
                    DebugUtils.warn("视频名字" + fileName.substring(fileName.lastIndexOf("/") + 1));
                    boolean save = false;
                    // Saving to the album runs on the io thread. A missing file emits false, which
                    // is shown as recording too short.
                    if (new File(mp4Path).exists()) {
                        save = SaveMediaUtils.saveVideoToAlbum(mContext, mp4Path, true);
                        observableEmitter.onNext(save);
                    } else {
                        DebugUtils.debug("文件不存在");
                        observableEmitter.onNext(save);
                    }
                    observableEmitter.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Registered in mDisposable so the save can be disposed with the other
                            // subscriptions.
                            mDisposable.add(disposable);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(Boolean save) {
                            if (save) {
                                MainToastUtil.showIconHToast(mContext, getString(R.string.ScreenRecordingHasBeenSavedToTheAlbum), MainToastUtil.TOAST_TYPE.SUCCESS);
                            } else {
                                MainToastUtil.showIconHToast(mContext, getString(R.string.recordTimeLess), MainToastUtil.TOAST_TYPE.FAILURE);
                            }
                            // Success and error reset the same state: flag text, path, both
                            // recording flags and the record button.
                            tv_recordingFlag.setText("");
                            tv_recordingFlag.setVisibility(View.GONE);
                            mp4Path = "";
                            isRecordingMP4.set(false);
                            isRecordingMP4WithAudio.set(false);
                            iv_recordVideo.setImageChildBackground(R.drawable.selector_btn_baby_record, R.color.colorText666);
                            dismissLoading();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                            MainToastUtil.showIconHToast(mContext, getString(R.string.recordTimeLess), MainToastUtil.TOAST_TYPE.FAILURE);
                            tv_recordingFlag.setText("");
                            tv_recordingFlag.setVisibility(View.GONE);
                            mp4Path = "";
                            isRecordingMP4.set(false);
                            isRecordingMP4WithAudio.set(false);
                            iv_recordVideo.setImageChildBackground(R.drawable.selector_btn_baby_record, R.color.colorText666);
                            dismissLoading();
                        }

                        @Override
                        public void onComplete() {
                            // Only hides loading; the reset is done in onNext.
                            dismissLoading();
                        }
                    });
        }
    }

    private LinkedList<BabySoothingMusicBean> babySoothingMusicBeanLinkedList;
    private BabySoothingMusicBean curPlayMusicBean;
    @BindView(R.id.rulerView)
    RulerView rulerView;//时间选择器
    private boolean playSdCardAutoPlay = false;
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4WithAudio = new AtomicBoolean(false);
    private boolean soothingMusicEnable;
    private List<TimeSlot> timeSlots = new ArrayList<>();//录像时间分段
    //SDCard录像查询
    private List<QuerySdCardBean> fileTimeInfoArrayList = new ArrayList<>();//录像时间分段
    @BindView(R.id.tv_recordingFlag)
    TextView tv_recordingFlag;
    @BindView(R.id.tv_nightLight)
    TextView tv_nightLight;
    @BindView(R.id.tv_musicName)
    TextView tv_musicName;
    @BindView(R.id.view_soothingMusicStatus)
    View view_soothingMusicStatus;
    @BindView(R.id.tv_curCaregivingMode1)
    TextView tv_curCaregivingMode1;
    @BindView(R.id.tv_curIndoorHumidity)
    TextView tv_curIndoorHumidity;
    @BindView(R.id.tv_curIndoorTemperature)
    TextView tv_curIndoorTemperature;
    @BindView(R.id.tv_musicDuration)
    TextView tv_musicDuration;
    @BindView(R.id.tv_soothingMusicStatus)
    TextView tv_soothingMusicStatus;
    @BindView(R.id.img_nightLight)
    ImageView img_nightLight;
    @BindView(R.id.img_playControl)
    ImageView img_playControl;
    @BindView(R.id.iv_nightLight)
    BaseTxtImageview iv_nightLight;
    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview iv_recordVideo;
}
