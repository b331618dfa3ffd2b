package com.sybelio.monitor.av_module;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjDownLoad;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.CloudFileBean;
import com.sybelio.monitor.bean.VideoDownloadBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.BinarySearch;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.SaveMediaUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plays back cloud recordings of one camera on a time ruler, and downloads a chosen range into the
 * album. It also receives camera, network, Wi-Fi and light callbacks.
 */
public class WatchVideoActivity extends BaseActivity implements
        Camera.successCallback, Camera.onOffLineCallback, Camera.recvVideoCallback, CameraSendCommandBufferCall,
        NetWorkBroadcastReceiver.NetWorkChangeEvent, CameraWrapper.ActivePushCallback, Camera.recvAudioCallback, LightChangeListener, WifiUtilCallback, WifiChangeCallback {

    @BindView(R.id.iv_takePhoto2)
    BaseTxtImageview iv_takePhoto2;
    /**
     * Applied to each clip before it opens.
     */
    private int currentPlayBackSpeed = 1;

    private CameraWrapper cameraWrapper;


    private List<CloudFileBean> cloudFileBeanList;
    private long currentTimeMillis;
    private File deviceFolder;
    @BindView(R.id.img_videoSwitch)
    ImageView img_videoSwitch;
    @BindView(R.id.iv_aiDetect)
    ImageView iv_aiDetect;
    @BindView(R.id.iv_humanoid)
    ImageView iv_humanoid;
    private KhjDownLoad khjDownLoad;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView loadingView;
    private String path;
    private ProgressDialog progressDialog;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    /**
     * True when a running cloud download has been cancelled. It is cleared at each download start
     * and after the save result is shown.
     */
    private AtomicBoolean stopCloud = new AtomicBoolean(false);
    @BindView(R.id.rulerView)
    RulerView tRuler;
    private List<TimeSlot> timeSlots = new ArrayList<>();
    @BindView(R.id.iv_voiceDetect)
    ImageView ivVoiceDetect;
    @BindView(R.id.iv_moveDetect)
    ImageView ivMoveDetect;

    /**
     * Cloud list responses only redraw the ruler while this is true and SD card playback is off.
     */
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    /**
     * Loads the cloud clip list for the day of startTime, cached per day start in the camera
     * wrapper's cloud map. Past days are fetched once. Today is drawn from cache and topped up
     * from the last cached clip.
     */
    private void queryFileList(long startTime, long endTime, boolean showLoading, boolean needUpdateProgress) {

        DebugUtils.debug("queryFileList:" + TimeUtil.getCurrDateTime(startTime) + "*" + TimeUtil.getCurrDateTime(endTime));


        // A recType of -1 means nothing is queried or drawn.
        if (cameraWrapper == null || cameraWrapper.getDeviceEntity().getRecType() == -1) {
            return;
        }
        long today = DateUtils.getTodayStart(System.currentTimeMillis());
        long startDay = DateUtils.getTodayStart(startTime);
        List<CloudFileBean> list = cameraWrapper.getCloudMap().get(startDay);

        if (today != startDay) {

            // For a past day any cached list, empty or not, is reused without a network call.
            if (list != null) {

                if (needUpdateProgress) {
                    // Results only reach the ruler while in cloud playback mode, so a late
                    // response cannot redraw the ruler for SD card playback.
                    if (isPlayback.get()) {
                        if (!isPlaySDcard) {
                            DebugUtils.debug("云存储已有缓存数据");
                            cloudFileBeanList = list;
                            drawRuler(list);
                        }
                    }
                }


            } else {
                // A context is passed only when showLoading is set, otherwise null.
                BaseJsonCallBack callBack = new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(showLoading ? mContext : null) {
                    @Override
                    public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                        List<CloudFileBean> retData = response.body().getData();
                        DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(startTime));
                        if (retData == null) {
                            retData = new ArrayList<>(0);
                        }
                        // Even an empty result is cached, so a past day with no recordings is not
                        // fetched again.
                        cameraWrapper.getCloudMap().put(startDay, retData);
                        DebugUtils.error("当前云文件列表大小：" + retData.size());
                        if (needUpdateProgress) {
                            if (isPlayback.get()) {
                                if (!isPlaySDcard) {
                                    cloudFileBeanList = retData;
                                    drawRuler(cloudFileBeanList);
                                }
                            }
                        }
                    }
                };
                NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), startTime, endTime, callBack);
            }
        } else {
            // An empty cached list for today counts as no cache, and the whole range is fetched
            // and replaces it.
            if (list != null && !list.isEmpty()) {
                //今天已有缓存：从最后一个缓存节点到endTime补充查询
                long endDrawTime = list.get(list.size() - 1).getDrawTime();
                if (needUpdateProgress) {
                    cloudFileBeanList = list;
                    drawRuler(list);
                }

                NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), endDrawTime, endTime, new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(null) {
                    @Override
                    public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                        List<CloudFileBean> retData = response.body().getData();
                        if (retData == null) {
                            retData = new ArrayList<>(0);
                        }
                        DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(startTime));


                        if (list.size() > 0 && retData.size() > 0) {

                            if (retData.get(retData.size() - 1).getDrawTime() > list.get(list.size() - 1).getDrawTime()) {
                                // list is the same object held in the cloud map, so appending here
                                // updates today's cache in place. It only appends when the fetched
                                // tail is later than the cached tail.
                                list.addAll(retData);
                            }
                        }

                        DebugUtils.error("当前云文件列表大小：" + list.size());
                        if (needUpdateProgress) {
                            if (isPlayback.get()) {
                                if (!isPlaySDcard) {
                                    cloudFileBeanList = list;
                                    drawRuler(cloudFileBeanList);
                                }
                            }
                        }
                    }
                });


            } else {

                BaseJsonCallBack callBack = new BaseJsonCallBack<BaseBean<List<CloudFileBean>>>(showLoading ? mContext : null) {
                    @Override
                    public void onSuccess(Response<BaseBean<List<CloudFileBean>>> response) {
                        List<CloudFileBean> retData = response.body().getData();
                        DebugUtils.error("收到数据返回" + TimeUtil.getCurrDateTime(startTime));
                        if (retData == null) {
                            retData = new ArrayList<>(0);
                        }
                        cameraWrapper.getCloudMap().put(startDay, retData);
                        DebugUtils.error("当前云文件列表大小：" + retData.size());
                        if (needUpdateProgress) {
                            if (isPlayback.get()) {
                                if (!isPlaySDcard) {
                                    cloudFileBeanList = retData;
                                    drawRuler(cloudFileBeanList);
                                }
                            }
                        }
                    }
                };
                NetModel.getInstance().getCloudFileList(cameraWrapper.getUid(), startTime, endTime, callBack);
            }
        }


    }

    private void drawRuler(List<CloudFileBean> mCloudFileBeanList) {
        if (timeSlots == null || tRuler == null) {
            return;
        }
        timeSlots.clear();
        // An empty or null list clears the ruler and shows the no-videos toast.
        if (mCloudFileBeanList == null || mCloudFileBeanList.isEmpty()) {
            ToastUtil.showToast(App.context, App.context.getString(R.string.noVideosToday));
            tRuler.clear();
        } else {


            // All slots share the midnight of the first clip's day as their base.
            long startTime = DateUtils.getTodayStart(mCloudFileBeanList.get(0).getDrawTime());
            for (CloudFileBean mCloudFileBean : mCloudFileBeanList) {
                long mDrawTime = mCloudFileBean.getDrawTime();
                // Each slot runs from the clip start to start plus its length plus padding: 5 s
                // for recType 1 and 2 s otherwise. For example, a 60 s clip at 10:00:00 ends at
                // 10:01:05 or 10:01:02.
                if (cameraWrapper.getDeviceEntity().getRecType() == 1) {
                    timeSlots.add(new TimeSlot(startTime, mDrawTime, mCloudFileBean.getDrawTime() + mCloudFileBean.getTimeLength() * 1000L + 5 * 1000, mCloudFileBean.getAlarmType()));
                } else {
                    timeSlots.add(new TimeSlot(startTime, mDrawTime, mCloudFileBean.getDrawTime() + mCloudFileBean.getTimeLength() * 1000L + 2 * 1000, mCloudFileBean.getAlarmType()));
                }
            }
            tRuler.setVedioTimeSlot(timeSlots);


        }

    }

    private KHJMediaPlayer khjMediaPlayer;

    /**
     * Offset in ms into the current clip. It is -1 when nothing is open.
     */
    private long currentPosition = -1;

    private boolean isPlaySDcard;


    /**
     * Index into cloudFileBeanList of the clip playing. It is -1 when none is.
     */
    private int currentCloudVideoIndex = -1;

    /**
     * Opens the cloud clip covering playTime. A null list or no match closes the player and shows
     * the no-recording toast.
     */
    private void playCloudVideo(long playTime, boolean shouldSeek) {
        if (cloudFileBeanList == null) {

            if (khjMediaPlayer != null) {
                khjMediaPlayer.close();
                currentCloudVideoIndex = -1;
                currentPosition = -1;
                loadingView.hide();
            }
            DebugUtils.debug("没有找到云");
            dismissLoading();
            ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
            return;
        }

        ivMoveDetect.setVisibility(View.GONE);
        ivVoiceDetect.setVisibility(View.GONE);
        iv_humanoid.setVisibility(View.GONE);
        iv_aiDetect.setVisibility(View.GONE);

        int index;
        if (shouldSeek) {
            // Seeking uses findArrayIndexOrNeedData, and other lookups use binSearch. Either
            // returns -1 when no clip matches.
            index = BinarySearch.findArrayIndexOrNeedData(cloudFileBeanList, playTime);

        } else {
            index = BinarySearch.binSearch(cloudFileBeanList, playTime);
        }
        DebugUtils.warn("cloud", index + "*" + TimeUtil.getCurrDateTime(playTime) + "**" + cloudFileBeanList.size());


        if (index != -1) {
            CloudFileBean mCloudFileBean = cloudFileBeanList.get(index);
            String mCloudUrl = mCloudFileBean.getRealUrl();

            currentCloudVideoIndex = index;

            DebugUtils.debug(mCloudUrl);
            if (khjMediaPlayer == null) {
                initBDPlayer();
            }
            // When seeking lands past the end of the found clip, playback starts at the clip's
            // beginning instead. For example, a clip at 10:00:00 lasting 60 s and a seek to
            // 10:01:30 gives an offset of 90 s, which exceeds 60 s, so the offset becomes 0.
            long playCloudTime = shouldSeek && (playTime - mCloudFileBean.getDrawTime()) > mCloudFileBean.getTimeLength() * 1000L ? mCloudFileBean.getDrawTime() : playTime;
            try {
                currentPosition = playCloudTime - mCloudFileBean.getDrawTime();
                // Without a seek, an offset beyond the clip length plays nothing and reports no
                // recording.
                if (currentPosition > mCloudFileBean.getTimeLength() * 1000L) {
                    DebugUtils.debug("noRecordedVideo:");
                    dismissLoading();
                    ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
                    loadingView.hide();

                } else {

                    DebugUtils.warn(khjMediaPlayer.getDuration() / 1000 + "***" + currentPosition / 1000);
                    // Offsets above 57 000 ms are clamped to 58 000 ms. For example, 59 500
                    // becomes 58 000.
                    if (currentPosition > 57 * 1000) {
                        currentPosition = 58 * 1000;

                    }

                    img_videoSwitch.setSelected(false);
                    changeLanVideoSwitchTxt(false);
                    DebugUtils.debug(mCloudUrl);
                    DebugUtils.debug("云存储播放下一段倍速设置为:" + currentPlayBackSpeed);
                    // The rate is set before open so every new clip keeps the chosen playback
                    // speed.
                    khjMediaPlayer.setPlayRate(currentPlayBackSpeed);
                    khjMediaPlayer.open(mCloudUrl);

                }
                DebugUtils.error(khjMediaPlayer.getDuration() / 1000 + "***" + currentPosition / 1000);
            } catch (Exception e) {
                loadingView.hide();
                dismissLoading();
                e.printStackTrace();
            }


        } else {
            // With no clip at this time, snapshots are disabled and the index and position are
            // reset.
            iv_takePhoto2.setEnabled(false);
            currentCloudVideoIndex = -1;

            if (khjMediaPlayer != null) {
                khjMediaPlayer.close();
                currentPosition = -1;
                loadingView.hide();
            }
            DebugUtils.debug("没有找到云");
            dismissLoading();
            ToastUtil.showToast(App.context, getString(R.string.noRecordedVideo));
        }

    }


    /**
     * Downloads the clips overlapping the start time and duration shown on screen into one file
     * under deviceFolder, then saves it to the album. An existing file with the same name is not
     * downloaded again.
     */
    private void downloadCloudVideo() {
        if (khjDownLoad == null) {
            khjDownLoad = new KhjDownLoad();
        }

        if (null != khjMediaPlayer) {
            khjMediaPlayer.close();
            currentPosition = -1;
        }
        stopCloud.set(false);
        long startTime = TimeUtil.date2Long(tvStartTime.getText().toString());
        // tvDuration holds minutes. For example, "5" gives endTime = startTime + 300 000 ms. Text
        // that is not a number throws NumberFormatException.
        long endTime = startTime + 60_000 * Integer.parseInt(tvDuration.getText().toString());
        DebugUtils.debug("startTime:" + TimeUtil.getCurrDateTime(startTime));
        DebugUtils.debug("endTime:" + TimeUtil.getCurrDateTime(endTime));
        int[] videoIndexArray = BinarySearch.searchVideos(cloudFileBeanList, startTime, endTime);
        List<String> videoList = new ArrayList<>();
        // searchVideos yields the first and last index in range. A null result or first > last
        // means no clip overlaps.
        if (videoIndexArray == null || videoIndexArray[0] > videoIndexArray[1]) {
            ToastUtil.showToast(R.string.noCloudRecord);
            return;
        }
        for (int i = videoIndexArray[0]; i <= videoIndexArray[1]; i++) {
            String realUrl = cloudFileBeanList.get(i).getRealUrl();
            DebugUtils.debug(TimeUtil.long2String(cloudFileBeanList.get(i).getDrawTime(), "yyyy_MM_dd_HH_mm_ss"));
            videoList.add(realUrl);
        }

        long startDrawTime = cloudFileBeanList.get(videoIndexArray[0]).getDrawTime();
        long endDrawTime = cloudFileBeanList.get(videoIndexArray[1]).getDrawTime();
        // The file is named after the midpoint of the first and last clip starts. For example,
        // 10:00:00 and 10:04:00 give 10:02:00. The same range therefore maps to the same name,
        // which the existence check below relies on.
        long currentTimeMillis = (startDrawTime + endDrawTime) / 2;
        DebugUtils.debug("下载文件第一个：" + TimeUtil.long2String(cloudFileBeanList.get(videoIndexArray[0]).getDrawTime(), "yyyy_MM_dd_HH_mm_ss"));
        DebugUtils.debug("下载文件最后一个：" + TimeUtil.long2String(cloudFileBeanList.get(videoIndexArray[1]).getDrawTime(), "yyyy_MM_dd_HH_mm_ss"));
        DebugUtils.debug("下载文件最后一个：" + TimeUtil.long2String(currentTimeMillis, "yyyy_MM_dd_HH_mm_ss"));
        // Three-camera devices get "_three_" before the extension so their files differ from
        // single-camera downloads.
        String suffix = cameraWrapper.isThreeCameraDev() ? "_three_" : "";
        String videoName = TimeUtil.long2String(currentTimeMillis, "yyyy_MM_dd_HH_mm_ss")
                + "_" + cameraWrapper.getDeviceEntity().getDeviceInfoId()
                + suffix + ".mov";
        path = deviceFolder.getAbsolutePath() + "/" + videoName;
        //文件已存在，不允许重复下载
        if (FileUtil.isExist(deviceFolder.getAbsolutePath(), videoName)) {
            ToastUtil.showToast(R.string.redundantDownload);
            return;
        }

        DebugUtils.debug("开始下载云存储");
        //开始下载
        Observable<VideoDownloadBean> observable = Observable.create(emitter -> {
            khjDownLoad.start(videoList, path, (index, errorCode, videoLength, downloadSize) -> {
                DebugUtils.debug("index:" + index + "*code:" + errorCode + "*current:" + downloadSize + "total:" + videoLength);
                VideoDownloadBean videoDownloadBean = new VideoDownloadBean(index, errorCode, videoLength, downloadSize, videoList.size());
                // A non-zero errorCode completes the stream instead of erroring, so doFinally
                // still runs the save step. That step then reports failure only if no file exists.
                if (errorCode == 0) {
                    if (downloadSize >= videoLength) {
                        // The stream completes only when the last clip is fully downloaded.
                        // Partial progress and finished earlier clips are emitted as progress.
                        if (index == videoList.size() - 1) {
                            emitter.onComplete();
                        } else {
                            emitter.onNext(videoDownloadBean);
                        }
                    } else {
                        emitter.onNext(videoDownloadBean);
                    }
                } else {
                    emitter.onComplete();
                }
            });
        });

        observable.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showDownloadingDialog())
                .doFinally(this::saveCloudVideoToPhoto)
                .subscribe(videoDownloadBean -> {
                    // Progress is applied only while the dialog is showing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setProgress(videoDownloadBean.getProgress());
                    }
                });
    }

    /*
     *  ====================================================================================================================
     *  保存云存储视频到相册
     * */
    private void saveCloudVideoToPhoto() {
        showLoading(getString(R.string.Saving));
        io.reactivex.Observable.<Boolean>create(emitter -> {
            // The save runs on the io scheduler and its disposable joins mDisposable.
            String videoName = path.substring(path.lastIndexOf("/") + 1);
            DebugUtils.warn("视频名字" + videoName);
            boolean isSuccess = false;
            File videoFile = new File(path);
            if (videoFile.exists()) {
                isSuccess = SaveMediaUtils.saveVideoToAlbum(mContext, path, true);
            } else {
                DebugUtils.debug("文件不存在");
            }
            emitter.onNext(isSuccess);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> mDisposable.add(disposable))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // stopCloud set means the download was cancelled. A cancel toast replaces the
                // result toast, and the flag is reset for the next download.
                if (!stopCloud.get()) {
                    if (result) {//文件下载完成，展示下载成功
                        MainToastUtil.showIconHToast(mContext, getString(R.string.cloudVideoDownloadFinish), MainToastUtil.TOAST_TYPE.SUCCESS);
                    } else {
                        DebugUtils.debug("下载云存储失败");
                        MainToastUtil.showIconHToast(mContext, getString(R.string.cloudVideoDownloadFailureTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                } else {
                    ToastUtil.showToast(R.string.DownloadCancel);
                    stopCloud.set(false);
                }
                // Views and the downloader are only touched while the activity is not finishing.
                if (!isFinishing()) {
                    llDownload.setVisibility(View.GONE);
                    khjDownLoad.stop();

                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                MainToastUtil.showIconHToast(mContext, getString(R.string.cloudVideoDownloadFailureTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!isFinishing()) {
                    llDownload.setVisibility(View.GONE);
                    khjDownLoad.stop();
                }

            }

            @Override
            public void onComplete() {
                // Only the "Saving" loading view is dismissed here. The progress dialog is closed
                // in onNext or onError.
                dismissLoading();
            }
        });
    }
}
