/*
 * Plays a local video file whose path arrives as the "videoPath" intent extra, rendering a
 * KHJMediaPlayer onto the surface of a TextureView-based view. initView creates the player,
 * installs the surface, event and seek bar listeners, then opens the file; the open event starts
 * playback and calls getDuration, which polls the position every 200 ms to drive the seek bar and
 * time label. The flags isPlaying and isCompleted, together with seekTo, are shared by the event
 * listener, the play button and the lifecycle callbacks, and decide whether a tap pauses or plays
 * and whether onResume restarts playback. Controls auto-hide after 4 seconds, a full-screen button
 * swaps between a 250 dp portrait frame and a landscape full-window frame, and speed labels from
 * 4X to 1X map to play rates; onStop stops and suspends the player, and onDestroy closes and
 * releases it.
 */
package com.sybelio.monitor.av_module;

import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritarel.KHJMediaPlayer;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.ChooseBean;
import com.sybelio.monitor.port.view.ChooseWindowOnClickListen;
import com.sybelio.monitor.ui.views.PopTool;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayLocalVideoActivity extends BaseActivity implements ChooseWindowOnClickListen {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.textureView)
    ScaleView textureView;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.iv_fullScreen)
    ImageView ivFullScreen;
    @BindView(R.id.tv_currentDuration)
    TextView tvCurrentDuration;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.rl_videoView)
    RelativeLayout rlVideoView;
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.tv_playSpeed)
    TextView tv_playSpeed;
    private Handler handler;
    /**
     * Set to null in onDestroy, which is why the callbacks and click handlers check it before use.
     */
    private KHJMediaPlayer khjMediaPlayer;
    private int screenWidth;
    private int screenHeight;
    private boolean isLand;
    private QMUIAlphaImageButton topLeftBtn;
    /**
     * Starts at -1. The completion event sets it to 0, a pause stores the current position and a
     * seek bar drag stores the target; the play button only seeks when it is exactly 0.
     */
    private long seekTo = -1;
    /**
     * Decides whether a play button tap pauses or plays; it is written by the player events, seek
     * bar drags, the play button and onStop.
     */
    private AtomicBoolean isPlaying = new AtomicBoolean(false);
    /**
     * Set by the completion event and cleared by the open and playing events; while true, onResume
     * does not restart playback.
     */
    private AtomicBoolean isCompleted = new AtomicBoolean(false);
    private AtomicBoolean changePlayVideoSpeed = new AtomicBoolean(false);
    private AtomicInteger changePlayVideoSpeedCount = new AtomicInteger(0);
    private List<ChooseBean> chooseBeanList = new ArrayList<>();
    private PopTool speedPopTool;
    private String videoPath;
    /**
     * Chooses between the vertical and horizontal fake-three-camera display modes when the
     * orientation changes.
     */
    private boolean cameraThree = false;
    /**
     * Pending 4-second auto-hide timer, kept so a later tap can cancel it before it fires.
     */
    private Disposable subscribe;
    /**
     * The current 200 ms position poll; getDuration disposes the old one before starting another,
     * so at most one runs.
     */
    private Disposable positionSub;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_play_local_video;
    }

    @Override
    protected void beforeInit() {
        screenWidth = QMUIDisplayHelper.getScreenWidth(mContext);
        screenHeight = QMUIDisplayHelper.getScreenHeight(mContext);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        handler = new Handler();
        khjMediaPlayer = new KHJMediaPlayer();
        loadingView.show();


        topLeftBtn = topbar.addLeftBackImageButton();
        // In landscape the top bar's back button returns to portrait rather than leaving, matching
        // onBackPressed.
        topLeftBtn.setOnClickListener(view -> {
            if (isLand) {
                changeToPortrait();
            } else {
                finish();
            }
        });
        topbar.setTitle(getString(R.string.localVideo));

        // The extra must be present, since contains is called on it below without a null check.
        videoPath = getIntent().getStringExtra("videoPath");
        DebugUtils.error("videoPath:" + videoPath);
        //判断是否是三联的
        cameraThree = videoPath.contains("three");
        if (cameraThree) {
            // Portrait is the starting orientation, so the vertical mode is set here; changeToLand
            // switches to the horizontal one.
            khjMediaPlayer.setDisplayMode(KHJMediaPlayer.KHJMEDIAPLAYER_FAKETHREECAMERA_V);
            khjMediaPlayer.setFull(true);
        }
        // The seek bar works in percent, 0 to 100, which both the position poll and the drag
        // handler assume.
        seekBar.setMax(100);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Runs when the texture becomes usable, including after onSurfaceTextureDestroyed
                // suspended the player, so playback output is resumed and pointed at a new Surface
                // wrapping the texture.
                khjMediaPlayer.resume();
                if (khjMediaPlayer != null) {
                    khjMediaPlayer.setSurface(new Surface(surface));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (khjMediaPlayer != null) {
                    khjMediaPlayer.setSurface(new Surface(surface));
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (khjMediaPlayer != null) {
                    khjMediaPlayer.stop();
                    khjMediaPlayer.suspend();
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // Only event codes 1, 2 and 4 are handled; every other code is ignored.
        khjMediaPlayer.setEventListener((player, event, arg1, arg2) -> {
            switch (event) {
                // playback finished
                case 1: {
                    isCompleted.set(true);
                    isPlaying.set(false);
                    // The view updates run one second later: the current time label is set to the
                    // full duration text, the play icon and controls are shown, and seekTo becomes
                    // 0 so the next play tap seeks back to the start.
                    handler.postDelayed(() -> {
                        tvCurrentDuration.setText(tvDuration.getText().toString());
                        ivPlay.setImageResource(R.drawable.play_ic);
                        ivPlay.setVisibility(View.VISIBLE);
                        seekTo = 0;
                        llControl.setVisibility(View.VISIBLE);
                        isPlaying.set(false);
                        DebugUtils.debug("延迟设置：" + tvDuration.getText().toString());
                    }, 1000);
                }
                break;
                // file opened, start playing
                case 2: {
                    isCompleted.set(false);
                    isPlaying.set(true);
                    // Play starts at once, while the duration label and hiding the loading
                    // indicator wait one second. If the duration is not yet positive, getDuration
                    // starts no poll and the playing event calls it again.
                    handler.postDelayed(() -> {
                        tvDuration.setText(DateUtils.getMinuteTime(player.getDuration()));
                        loadingView.smoothToHide();
                    }, 1000);
                    player.play();
                    getDuration(player);
                }
                break;
                // playing
                case 4: {
                    isCompleted.set(false);
                    isPlaying.set(true);
                    ivPlay.setImageResource(R.drawable.pause_ic);
                    getDuration(player);
                }
                break;

            }

        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also runs for the timer's setProgress() calls, not only drags, so isPlaying
                // is set true only for user drags.
                if (fromUser && khjMediaPlayer != null) {
                    isPlaying.set(true);
                    // Multiplying before dividing keeps precision. A duration of 12,345 and
                    // progress 50 give 617,250 / 100 = 6,172.
                    seekTo = khjMediaPlayer.getDuration() * progress / 100;
                    khjMediaPlayer.seek(seekTo);
                    khjMediaPlayer.play();
                }
            }
        });
        // Opened only after the event listener and seek bar handler are installed, so the events
        // that opening produces are handled.
        khjMediaPlayer.open(videoPath);
        chooseBeanList.add(new ChooseBean(R.drawable.video_quick_play_icon, "4X"));
        chooseBeanList.add(new ChooseBean(R.drawable.video_quick_play_icon, "3X"));
        chooseBeanList.add(new ChooseBean(R.drawable.video_quick_play_icon, "2X"));
        chooseBeanList.add(new ChooseBean(R.drawable.video_level_play_icon, "1X"));

        // The speed choices listed above are handed to PopTool, and this activity is passed as the
        // ChooseWindowOnClickListen that receives the picked label in onClick.
        speedPopTool = new PopTool(tv_playSpeed, chooseBeanList, PlayLocalVideoActivity.this, PlayLocalVideoActivity.this);



    }

    /**
     * Despite its name this starts the position poll rather than returning a value. It disposes
     * any previous poll, gives up when the duration is 0 or less, and otherwise reads the position
     * every 200 ms on the main thread. Each tick turns the position into a percent and a time
     * label; for example, 3,000 of 12,000 gives 300,000 / 12,000 = 25.
     */
    private void getDuration(KHJMediaPlayer player) {
        if (positionSub != null) {
            positionSub.dispose();
            positionSub = null;
        }
        long totalTime = player.getDuration();
        if (totalTime <= 0) {
            return;
        }
        // The first tick comes after 200 ms. Results are observed on the main thread because each
        // tick writes to views.
        positionSub = Observable.interval(200, 200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            long position = player.getCurrentDuration();
            // A negative position ends polling; the next getDuration call starts a fresh poll.
            if (position < 0) {
                if (positionSub != null) {
                    positionSub.dispose();
                    positionSub = null;
                }
                return;
            }

            int percent = 0;
            try {
                percent = (int) ((position * 100) / totalTime);

            } catch (Exception e) {
                e.printStackTrace();
            }
            String timeStr = DateUtils.getMinuteTime(position);
            //更新进度条
            tvCurrentDuration.setText(timeStr);
            // This setProgress call reaches onProgressChanged with fromUser false, so it does not
            // trigger a seek.
            seekBar.setProgress(percent);

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts only if the player exists, reports a nonzero duration and has not
        // completed, so a finished video stays at its end after the app comes back.
        if (khjMediaPlayer != null && khjMediaPlayer.getDuration() != 0 && !isCompleted.get()) {
            khjMediaPlayer.resume();
            khjMediaPlayer.play();
            ivPlay.setImageResource(R.drawable.pause_ic);
            getDuration(khjMediaPlayer);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onResume: the player is stopped and suspended, the icon and isPlaying are
        // reset, and the poll is disposed so it does not read a stopped player.
        if (khjMediaPlayer != null) {
            khjMediaPlayer.stop();
            ivPlay.setImageResource(R.drawable.play_ic);
            khjMediaPlayer.suspend();
            isPlaying.set(false);
        }
        if (positionSub != null) {
            positionSub.dispose();
            positionSub = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (isLand) {
            changeToPortrait();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (khjMediaPlayer != null) {
            // Close comes before release; the field is then nulled so later callbacks see no
            // player.
            khjMediaPlayer.close();
            khjMediaPlayer.release();
            khjMediaPlayer = null;
        }
        isPlaying.set(false);

        if (handler != null) {
            // Drops the pending one-second view updates from the event listener so they cannot run
            // after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }

    }

    @OnClick({R.id.textureView, R.id.iv_play, R.id.iv_fullScreen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textureView:
                changeButtonStatus();
                break;
            case R.id.iv_play:
                // Any tap on the play button cancels a pending auto-hide.
                cancelDelayToHideController();
                if (khjMediaPlayer == null) {
                    return;
                }
                // Pausing stops the player and stores the current position in seekTo.
                if (isPlaying.get()) {
                    khjMediaPlayer.stop();
                    isPlaying.set(false);
                    seekTo = khjMediaPlayer.getCurrentDuration();
                    DebugUtils.debug("seekTo" + seekTo);
                    ivPlay.setImageResource(R.drawable.play_ic);
                } else {
                    isPlaying.set(true);
                    // Only the 0 left by the completion event causes a seek, so a finished video
                    // restarts from the beginning.
                    if (seekTo == 0) {
                        khjMediaPlayer.seek(seekTo);
                    }
                    // The rate is read back from the speed label and reapplied on every play, and
                    // getSpeed turns any unknown text into 1.
                    String speedStr = tv_playSpeed.getText().toString();
                    float speed = getSpeed(speedStr);
                    khjMediaPlayer.setPlayRate(speed);

                    khjMediaPlayer.play();
                    getDuration(khjMediaPlayer);
                    ivPlay.setImageResource(R.drawable.pause_ic);
                    llControl.setVisibility(View.INVISIBLE);
                    ivPlay.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_fullScreen:
                //全屏与退出全屏
                if (isLand) {
                    changeToPortrait();
                } else {
                    changeToLand();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the controls when the video surface is tapped; the top bar is hidden or shown with
     * them only in landscape, since portrait always shows it. Showing starts the 4-second hide
     * timer, and hiding cancels it.
     */
    private void changeButtonStatus() {

        if (khjMediaPlayer == null) {
            return;
        }

        if (llControl.getVisibility() == View.VISIBLE) {

            cancelDelayToHideController();
            llControl.setVisibility(View.INVISIBLE);
            ivPlay.setVisibility(View.INVISIBLE);
            if (isLand) {
                topbar.setVisibility(View.INVISIBLE);
            }

        } else {
            llControl.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.VISIBLE);
            if (isLand) {
                topbar.setVisibility(View.VISIBLE);
            }
            delayToHideController();
        }

    }

    private void delayToHideController() {
        // Also added to mDisposable from BaseActivity, while subscribe keeps a handle so
        // cancelDelayToHideController can dispose it early.
        subscribe = Observable.timer(4, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            DebugUtils.debug("倒计时：" + aLong);
            llControl.setVisibility(View.INVISIBLE);
            ivPlay.setVisibility(View.INVISIBLE);
            if (isLand) {
                topbar.setVisibility(View.INVISIBLE);
            }
        });
        mDisposable.add(subscribe);
    }

    private void cancelDelayToHideController() {
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
    }

    /**
     * 视屏全屏
     */
    private void changeToLand() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isLand = true;
        ivFullScreen.setImageResource(R.drawable.selector_iv_reduce_screen);

        // An alpha of 2 out of 255 makes the top bar nearly transparent over the full-screen
        // video; changeToPortrait restores 255.
        topbar.setBackgroundAlpha(2);
        topLeftBtn.setImageResource(R.drawable.white_back_icon);

        // In landscape the video container fills its parent; portrait sets it back to 250 dp high
        // and centered.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlVideoView.setLayoutParams(params);
        if (speedPopTool != null) {
            speedPopTool.setIsLan(true);
        }

        if (cameraThree) {
            khjMediaPlayer.setDisplayMode(KHJMediaPlayer.KHJMEDIAPLAYER_FAKETHREECAMERA_H);
            khjMediaPlayer.setFull(true);
        }
        changeTopbarHeight();

    }

    /**
     * 退出全屏
     */
    private void changeToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Forced visible because in landscape the auto-hide or a tap may have hidden it.
        topbar.setVisibility(View.VISIBLE);
        topbar.setBackgroundAlpha(255);
        topLeftBtn.setImageResource(R.drawable.black_left_arrow);


        isLand = false;
        ivFullScreen.setImageResource(R.drawable.selector_iv_full_screen);
        RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(App.context, 250));
        paramss.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rlVideoView.setLayoutParams(paramss);

        if (speedPopTool != null) {
            speedPopTool.setIsLan(false);
        }
        if (cameraThree) {
            khjMediaPlayer.setDisplayMode(KHJMediaPlayer.KHJMEDIAPLAYER_FAKETHREECAMERA_V);
            khjMediaPlayer.setFull(true);
        }

        changeTopbarHeight();
    }

    private void changeTopbarHeight() {
        if (topbar != null) {
            // Landscape is full screen, so the bar is 48 dp high with 15 dp top padding. Portrait
            // adds statusBarHeight from BaseActivity to both the height and a 10 dp top padding;
            // at density 3 with a 72 px status bar, the height is 72 + 144 = 216 px.
            if (isLand) {
                ViewGroup.LayoutParams topLayoutParams = topbar.getLayoutParams();
                topLayoutParams.height = QMUIDisplayHelper.dp2px(mContext, 48);
                topbar.setLayoutParams(topLayoutParams);
                topbar.setPadding(topbar.getPaddingLeft(), QMUIDisplayHelper.dp2px(mContext, 15), topbar.getPaddingRight(), topbar.getPaddingBottom());
                topbar.setTitleGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                ViewGroup.LayoutParams topLayoutParams = topbar.getLayoutParams();
                topLayoutParams.height = statusBarHeight + QMUIDisplayHelper.dp2px(mContext, 48);
                topbar.setLayoutParams(topLayoutParams);
                topbar.setPadding(topbar.getPaddingLeft(), statusBarHeight + QMUIDisplayHelper.dp2px(mContext, 10), topbar.getPaddingRight(), topbar.getPaddingBottom());
                topbar.setTitleGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    @Override
    public void onClick(String speed) {
        // A speed picked while paused is not sent to the player here; the play button applies a
        // rate when it reads the tv_playSpeed text.
        if (khjMediaPlayer != null && khjMediaPlayer.isPlaying()) {
            khjMediaPlayer.setPlayRate(getSpeed(speed));
        }
    }

    /**
     * Maps the speed labels to play rates; "1X" and any other string give 1.
     */
    private float getSpeed(String speed) {
        switch (speed) {
            case "4X":
                return 4f;
            case "3X":
                return 3f;
            case "2X":
                return 2f;
            case "1X":
            default:
                return 1f;
        }
    }
}
