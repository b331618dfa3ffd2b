package com.sybelio.monitor.babyCamera;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.pritarel.KHJMediaPlayer;
import com.pritarel.KhjAudio;
import com.pritarel.Muxing;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.SaveMediaUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Live view and playback screen for one camera: PTZ control, recording, snapshots and audio. The
 * shown actions record the time of each user operation in lastOnceOperateTime.
 */
public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, LightChangeListener, Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback, CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback, LocationUtil.LocationEvent {
    private boolean isPlaySDcard;
    private boolean recordMp4Enable = true;
    private boolean isLand = false;
    private boolean isForeground;
    private boolean canScroll;
    private String deviceInfoId;
    private AtomicBoolean isPlayback = new AtomicBoolean(false);
    private AtomicBoolean connectSuccess = new AtomicBoolean(false);
    public boolean isAp;
    private long currentTimeMillis;
    private File deviceFolder;
    private String mp4Path;
    private long lastOnceOperateTime = 0L;
    private boolean isReceiveSound = false;
    private boolean isStopRecvAudio = false;
    private KhjAudio audio = null;

    public CameraWrapper cameraWrapper;
    @BindView(R.id.iv_recordVideo)
    BaseTxtImageview iv_recordVideo;
    @BindView(R.id.iv_ptz)
    BaseTxtImageview iv_ptz;
    @BindView(R.id.view_ptz)
    View view_ptz;

    private Disposable audioSub;
    private Disposable leftSubscribe;
    private Disposable rightSubscribe;
    private Disposable upSubscribe;
    private Disposable downSubscribe;

    private Disposable recordingFlagSub;
    private glVideoDecodec2 videoDecodec;
    private KHJMediaPlayer khjMediaPlayer;
    private MediaPlayer mediaPlayer;
    private LiveVideoHandler liveVideoHandler;

    private AtomicBoolean isRecordingAudio = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4 = new AtomicBoolean(false);
    private AtomicBoolean isReplayAudio = new AtomicBoolean(false);
    private AtomicBoolean isRecordingMP4WithAudio = new AtomicBoolean(false);

    private void replayAudio() {
        // Only one pending restart at a time. isReplayAudio stays true during the one-second
        // delay, and playback restarts only if audio still exists when the timer fires.
        if (audioSub == null || audioSub.isDisposed()) {
            isReplayAudio.set(true);
            audioSub = Observable.timer(1, TimeUnit.SECONDS).subscribe(aLong -> {
                isReplayAudio.set(false);
                isStopRecvAudio = false;
                if (audio != null) {
                    audio.PlayStart();
                }
            });
            mDisposable.add(audioSub);
        }
    }

    @BindView(R.id.surfaceView)
    ScaleView surfaceView;
    private Muxing muxing;

    public void requestPerRecordVideo() {
        // Recording requires the MANAGE_EXTERNAL_STORAGE permission. If it is not granted yet,
        // hasPerRecordVideo runs from the permission callback instead.
        boolean granted = XXPermissions.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE");
        if (granted) {
            hasPerRecordVideo();
        } else {
            String msg = getString(R.string.DownloadCloudVideoPermissionRejectPrompt);
            String reason = getString(R.string.RecordVideoPermissionDescription);
            requestPermission(mContext, this::hasPerRecordVideo, msg, reason, "android.permission.MANAGE_EXTERNAL_STORAGE");
        }
    }

    private void hasPerRecordVideo() {
        lastOnceOperateTime = System.currentTimeMillis();
        // This acts as a toggle: a second call while recording closes the file instead of opening
        // a new one.
        if (isRecordingMP4.get()) {
            closeRecordFile();
        } else {
            // Recording needs either a live connection or a player that is playing. If a player
            // exists but is stopped, the cannotRecordBefore2 prompt is shown; otherwise the
            // cannotRecordBefore prompt is shown.
            if (!connectSuccess.get() && (khjMediaPlayer == null || !khjMediaPlayer.isPlaying())) {
                if (khjMediaPlayer != null && !khjMediaPlayer.isPlaying()) {
                    MainToastUtil.showIconHToast(mContext, R.string.cannotRecordBefore2, MainToastUtil.TOAST_TYPE.FAILURE);
                } else {
                    MainToastUtil.showIconHToast(mContext, R.string.cannotRecordBefore, MainToastUtil.TOAST_TYPE.FAILURE);
                }
                return;
            }
            if (cameraWrapper.getDevCap(CameraWrapper.Capability.PRESET)) {
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().forceKeyframe(), this);
            }
            // Stays false for one second after recording starts, until the timer below sets it
            // back to true.
            recordMp4Enable = false;
            iv_recordVideo.setImageChildBackground(R.drawable.icon_record_sel, R.color.color_F87);

            // Example name: the folder path, then "/", the current date-time, deviceInfoId and
            // ".mov". Three-camera devices end in "_three.mov" instead.
            mp4Path = deviceFolder.getAbsolutePath() + "/" + TimeUtil.getCurrDateTime() + deviceInfoId + ".mov";
            if (cameraWrapper.isThreeCameraDev()) {
                mp4Path = deviceFolder.getAbsolutePath() + "/" + TimeUtil.getCurrDateTime() + deviceInfoId + "_three.mov";
            }

            // The file gets an audio track only when sound is enabled here and the camera is
            // receiving audio. Playback always records with audio.
            isRecordingMP4WithAudio.set(isReceiveSound && cameraWrapper.getmCamera().isRecvAudioOn());
            if (isPlayback.get()) {
                isRecordingMP4WithAudio.set(true);
            }
            muxing.open(mp4Path, isRecordingMP4WithAudio.get());
            showRecordingTime();
            // The flag is set only after the file is open, so anything that checks isRecordingMP4
            // sees an open muxer.
            isRecordingMP4.set(true);
            Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> mDisposable.add(disposable))
                    .subscribe(aLong -> {
                        recordMp4Enable = true;
                    });
        }
    }

    @BindView(R.id.tv_recordingFlag)
    TextView tv_recordingFlag;

    private void showRecordingTime() {
        tv_recordingFlag.setVisibility(View.VISIBLE);
        recordingFlagSub = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> tv_recordingFlag.setText(DateUtils.getTimeByCurrentSecond(aLong + 1)));
    }

    protected void showDirectionView() {
        if (isPlayback.get()) {
            return;
        }
        // In AP mode the PTZ controls are always shown. Otherwise they are shown only in portrait
        // when canScroll is set.
        if (!isAp) {
            // In this branch isAp is false and playback has already returned, so this reduces to
            // portrait and canScroll.
            if (!isLand && canScroll && !isPlayback.get() || isAp) {
                iv_ptz.setVisibility(View.VISIBLE);
                view_ptz.setVisibility(View.VISIBLE);
            } else {
                iv_ptz.setVisibility(View.GONE);
                view_ptz.setVisibility(View.GONE);
            }
        } else {
            iv_ptz.setVisibility(View.VISIBLE);
            view_ptz.setVisibility(View.VISIBLE);
        }
    }

    @BindView(R.id.directionView)
    DirectionView directionView;

    /**
     * Direction codes passed to setPtz in this file: 6 for left, 3 for right, 1 for up, 2 for
     * down, and 0 for stop (sent from stopPzt).
     */
    private void handleDirectionViewTouchEvent() {
        directionView.setOnMultiClickListener(new DirectionView.OnMultiClickListener() {
            @Override
            public void onLeftClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.getmCamera().setPtz(6, 12);
                    // On BALL devices a tap is a short nudge: the move is followed by a stop 80 ms
                    // later. Other devices get only the single move command.
                    if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                        stopPzt(80);
                    }
                }
            }

            @Override
            public void onRightClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.getmCamera().setPtz(3, 12);
                    if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                        stopPzt(80);
                    }
                }
            }

            @Override
            public void onUpClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.getmCamera().setPtz(1, 12);
                    if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                        stopPzt(80);
                    }
                }
            }

            @Override
            public void onDownClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                    cameraWrapper.getmCamera().setPtz(2, 12);
                    if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                        stopPzt(80);
                    }
                }
            }
        });

        directionView.setOnMultiLongClickListener(new DirectionView.OnMultiLongClickListener() {
            @Override
            public void onLeftLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onLeftLongClick");
                // BALL devices get a single command with 0 as its second argument and keep moving
                // until the long-click end sends the stop.
                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                        cameraWrapper.getmCamera().setPtz(6, 0);
                    }
                } else {
                    // For devices without the BALL capability, holding a direction repeats the
                    // same move command every 50 ms until the matching long-click end disposes the
                    // subscription, so a one-second hold sends about 20 commands. The interval
                    // runs on RxJava's computation scheduler, so setPtz is called off the main
                    // thread here.
                    leftSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                                    cameraWrapper.getmCamera().setPtz(6, 12);
                                }
                            });
                }
            }

            @Override
            public void onRightLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onRightLongClick");

                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                        cameraWrapper.getmCamera().setPtz(3, 0);
                    }
                } else {
                    rightSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                                    cameraWrapper.getmCamera().setPtz(3, 12);
                                }
                            });
                }
            }

            @Override
            public void onUpLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onUpLongClick");

                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                        cameraWrapper.getmCamera().setPtz(1, 0);
                    }
                } else {
                    upSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                                    cameraWrapper.getmCamera().setPtz(1, 12);
                                }
                            });
                }
            }

            @Override
            public void onDownLongClick() {
                lastOnceOperateTime = System.currentTimeMillis();
                DebugUtils.debug("onDownLongClick");

                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                        cameraWrapper.getmCamera().setPtz(2, 0);
                    }
                } else {
                    downSubscribe = Observable.interval(50, TimeUnit.MILLISECONDS)
                            .subscribe(aLong -> {
                                if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
                                    cameraWrapper.getmCamera().setPtz(2, 12);
                                }
                            });
                }
            }
        });

        directionView.setOnMultiLongClickEndListener(new DirectionView.OnMultiLongClickEndListener() {
            @Override
            public void onLeftLongClickEnd() {
                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    stopPzt(0);
                } else {
                    if (leftSubscribe != null && !leftSubscribe.isDisposed()) {
                        leftSubscribe.dispose();
                    }
                }
            }

            @Override
            public void onRightLongClickEnd() {
                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    stopPzt(0);
                } else {
                    if (rightSubscribe != null && !rightSubscribe.isDisposed()) {
                        rightSubscribe.dispose();
                    }
                }
            }

            @Override
            public void onUpLongClickEnd() {
                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    stopPzt(0);
                } else {
                    if (upSubscribe != null && !upSubscribe.isDisposed()) {
                        upSubscribe.dispose();
                    }
                }
            }

            @Override
            public void onDownLongClickEnd() {
                if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                    stopPzt(0);
                } else {
                    if (downSubscribe != null && !downSubscribe.isDisposed()) {
                        downSubscribe.dispose();
                    }
                }
            }

        });
    }

    /**
     * The stop runs through liveVideoHandler even with a zero delay. If the handler is null, no
     * stop is sent at all.
     */
    private void stopPzt(long delayMillis) {
        if (liveVideoHandler != null) {
            liveVideoHandler.postDelayed(() -> {
                if (cameraWrapper != null) {
                    cameraWrapper.getmCamera().setPtz(0, 12);
                }

            }, delayMillis);
        }
    }

    private void taskPhoto() {
        boolean granted = XXPermissions.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE");
        if (granted) {
            hasPermissionTaskPhoto();
        } else {
            String msg = getString(R.string.DenySDCardReadAndWritePermissions);
            String reason = getString(R.string.ScreenshotPermissionDescription);
            requestPermission(mContext, this::hasPermissionTaskPhoto, msg, reason, "android.permission.MANAGE_EXTERNAL_STORAGE");
        }
    }

    private void hasPermissionTaskPhoto() {
        try {
            lastOnceOperateTime = System.currentTimeMillis();
            // A new shutter-sound player is created for every photo.
            mediaPlayer = MediaPlayer.create(mContext, R.raw.photoshutter);
            mediaPlayer.start();
            String folderPath = deviceFolder.getAbsolutePath() + "/";
            String fileName = TimeUtil.getCurrDateTime() + deviceInfoId + ".jpg";
            String photoPath = folderPath + fileName;
            // During playback with isPlaySDcard false, the frame is taken from the surface view,
            // and only while khjMediaPlayer is playing. Three-camera devices also use the surface
            // view. All other cases have the decoder write the JPEG.
            if (isPlayback.get() && !isPlaySDcard) {
                if (khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
                    SaveMediaUtils.SaveTextureViewPhoto(photoPath, surfaceView, mContext);
                } else {
                    MainToastUtil.showIconHToast(mContext, getString(R.string.PleaseStartPlayback), MainToastUtil.TOAST_TYPE.INFO);
                }
            } else if (cameraWrapper.isThreeCameraDev()) {
                SaveMediaUtils.SaveTextureViewPhoto(photoPath, surfaceView, mContext);
            } else {
                videoDecodec.takeJpeg(photoPath, (s, takeJpegSuccess) -> {
                    if (takeJpegSuccess) {
                        // The decoder has already written the file, so no view is passed here.
                        SaveMediaUtils.SaveTextureViewPhoto(photoPath, null, mContext);
                    } else {
                        // The takeJpeg callback may arrive off the UI thread, so the toast is
                        // posted to it.
                        runOnUiThread(() -> {
                            MainToastUtil.showIconHToast(mContext, getString(R.string.takePhotoError), MainToastUtil.TOAST_TYPE.FAILURE);
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;

        if (isRecordingAudio != null) {
            isRecordingAudio.set(false);
        }
        // Leaving the screen closes an open recording, so the file is finished before the activity
        // stops.
        if (isRecordingMP4.get()) {
            closeRecordFile();
        }
        // Dispose the repeating PTZ intervals, or move commands would keep going while paused.
        if (leftSubscribe != null && !leftSubscribe.isDisposed()) {
            leftSubscribe.dispose();
        }
        if (rightSubscribe != null && !rightSubscribe.isDisposed()) {
            rightSubscribe.dispose();
        }
        if (upSubscribe != null && !upSubscribe.isDisposed()) {
            upSubscribe.dispose();
        }
        if (downSubscribe != null && !downSubscribe.isDisposed()) {
            downSubscribe.dispose();
        }

        if (videoDecodec != null) {
            videoDecodec.videoDecodecDestorySurface();
        }
        // Playback is muted rather than stopped.
        if (isPlayback.get() && !isPlaySDcard && khjMediaPlayer != null) {
            khjMediaPlayer.setVolume(0);
        }

        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
            DebugUtils.debug("停止视频音频");
            cameraWrapper.setWatching(false);
            cameraWrapper.getmCamera().cleanAudioBuf();
            cameraWrapper.stopReceiveVideo();
            cameraWrapper.stopReceiveAudio();
            cameraWrapper.stopSendAudio();
            // Callbacks are cleared so the camera no longer calls into a paused activity.
            cameraWrapper.setOnOffLineCallback(null, false);
            cameraWrapper.setPushCallback(null);
        }


        closeSendAudio();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of closing the screen.
        if (!isLand) {
            onBackTaskPhoto();
            finish();
        } else {
            changeToPortrait();
        }
    }

    private void onBackTaskPhoto() {
        // A snapshot is taken only in portrait, for a connected live view and not during playback.
        // Errors are swallowed so that finish() still runs.
        if (!isLand && !isPlayback.get() && connectSuccess.get()) {
            try {
                screenBackgroundPhoto();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
