/*
 * Plays one video, whose URL comes from the fragment arguments, through a KHJMediaPlayer drawn
 * onto a texture view. The screen has a play/pause switch, a seek bar, elapsed and total time
 * labels, and a portrait/landscape toggle. initView creates the player and its listeners through
 * initSurface, then opens the URL; after that, player events and surface texture callbacks drive
 * readiness, completion, suspend and resume. An RxJava interval started by getDuration polls the
 * position and writes the seek bar and elapsed label on the main thread; it is restarted whenever
 * playback starts and disposed on pause, completion and stop. The flags isPlaying, isCompleted and
 * isReady and the value seekTo are shared by click handlers, player events and lifecycle
 * callbacks.
 */
package com.sybelio.monitor.babyCamera.timeDiary;

import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.pritarel.KHJMediaPlayer;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoPlayFragment extends BaseFragment {
    
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.surfaceView)
    ScaleView surfaceView;
    @BindView(R.id.img_videoSwitch)
    ImageView img_videoSwitch;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tv_totalTime)
    TextView tv_totalTime;
    @BindView(R.id.tv_currentTime)
    TextView tv_currentTime;
    @BindView(R.id.img_landscapeScreen)
    ImageView img_landscapeScreen;
    private String videoUrl;
    private KHJMediaPlayer khjMediaPlayer;
    /**
     * Starts at -1, takes the drag target or the paused position, and becomes 0 when playback
     * finishes; a value of 0 makes the next play tap seek back to the start and clear isCompleted.
     */
    private long seekTo = -1;
    /**
     * Read and written by player event callbacks, click handlers and lifecycle methods, so it is
     * kept atomic.
     */
    private AtomicBoolean isPlaying = new AtomicBoolean(false);
    private Surface mSurface;
    private int screenWidth, screenHeight;
    private Handler handler;
    private AtomicBoolean isCompleted = new AtomicBoolean(false);
    private Disposable positionSub;
    private long currentPosition = -1;
    /**
     * isReady is set by the ready event, and play/pause taps are ignored until then; isLand
     * decides whether back and the toggle return to portrait or leave.
     */
    private boolean isReady, isLand;
    
    @Override
    protected void initTitle() {
        // With no arguments videoUrl stays null, and that null is what gets opened in initView.
        if (getArguments() != null) {
            videoUrl = getArguments().getString("url");
        }
        // throttleFirst drops further taps within one second of the first; in landscape the button
        // only restores portrait instead of leaving the screen.
        RxView.clicks(img_back).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (isLand) {
                changeToPortrait();
            } else {
                back();
            }
        });
    }
    
    @Override
    protected void initView(View view) {
        super.initView(view);
        // Width must be read before initSurface, which derives the 16:9 view height from it.
        screenWidth = QMUIDisplayHelper.getScreenWidth(mActivity);
        screenHeight = QMUIDisplayHelper.getScreenHeight(mActivity);
        handler = new Handler();
        initSurface();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress calls made by the position poll, so only
                // real drags cause a seek.
                if (fromUser && khjMediaPlayer != null) {
                    // Multiplying before dividing keeps precision. A duration of 12345 at progress
                    // 50 gives 6172, and at progress 100 gives 12345.
                    seekTo = khjMediaPlayer.getDuration() * progress / 100;
                    // After the seek, playback always restarts, the switch shows the playing
                    // state, and polling is restarted from the new position.
                    khjMediaPlayer.seek(seekTo);
                    khjMediaPlayer.play();
                    isPlaying.set(true);
                    img_videoSwitch.setSelected(false);
                    getDuration(khjMediaPlayer);
                    DebugUtils.debug("seek video:" + seekTo);
                }
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            
            }
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            
            }
        });
        // Opened only after initSurface has attached the event listener, so the ready event
        // reaches it.
        khjMediaPlayer.open(videoUrl);
    }
    
    @Override
    protected int getContentLayout() {
        return R.layout.fragment_video_play;
    }
    
    private void initSurface() {
        khjMediaPlayer = new KHJMediaPlayer();
        khjMediaPlayer.setFull(true);
        khjMediaPlayer.setVolume(100);
        khjMediaPlayer.setEventListener((mp, what, extra, arg1) -> {
            switch (what) {
                // Clears the completion flag, shows the switch as playing, and restarts polling;
                // the icon change runs on the UI thread and is skipped if the activity is gone or
                // finishing.
                case 4:
                    isCompleted.set(false);
                    if (null != mActivity && !mActivity.isFinishing()) {
                        mActivity.runOnUiThread(() -> img_videoSwitch.setSelected(false));
                    }
                    getDuration(mp);
                    break;
                case 2: //ready
                    isReady = true;
                    isCompleted.set(false);
                    isPlaying.set(true);
                    // The total time label is filled 500 ms later, and the null check covers views
                    // already unbound by then.
                    handler.postDelayed(() -> {
                        if (tv_totalTime != null) {
                            tv_totalTime.setText(DateUtils.getMinuteTime(mp.getDuration()));
                        }
                    }, 500);
                    getDuration(mp);
                    mp.play();
                    DebugUtils.debug("surface ready:" + mp.getDuration());
                    break;
                case 1: //done
                    // Marks the video finished and stops polling; 500 ms later it pins the elapsed
                    // label to the total, shows the switch as paused and fills the bar to 100.
                    isCompleted.set(true);
                    isPlaying.set(false);
                    seekTo = 0;
                    stopDurationSub();
                    handler.postDelayed(() -> {
                        if (tv_totalTime != null && tv_currentTime != null && img_videoSwitch != null && seekBar != null) {
                            tv_currentTime.setText(tv_totalTime.getText().toString());
                            img_videoSwitch.setSelected(true);
                            seekBar.setProgress(100);
                        }
                    }, 500);
                    break;
            }
        });
        surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Each new texture is wrapped in a Surface and handed to the player, which then
                // resumes drawing.
                mSurface = new Surface(surface);
                if (khjMediaPlayer != null) {
                    khjMediaPlayer.setSurface(mSurface);
                    khjMediaPlayer.resume();
                }
                DebugUtils.error("onSurfaceTextureAvailable");
            }
            
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // The old Surface is released only after the player has the new one, so the player
                // is never left holding a released surface.
                Surface oldSurface = mSurface;
                mSurface = new Surface(surface);
                if (khjMediaPlayer != null) {
                    khjMediaPlayer.setSurface(mSurface);
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                DebugUtils.error("android surface screen w = " + width + " h = " + height);
            }
            
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (khjMediaPlayer != null) {
                    // The position is saved and the player suspended before the Surface is
                    // released.
                    currentPosition = khjMediaPlayer.getCurrentDuration();
                    khjMediaPlayer.suspend();
                }
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = null;
                DebugUtils.error("onSurfaceTextureDestroyed");
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }
            
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // Dividing before multiplying truncates: a width of 1080 gives 1080 / 16 = 67, then 67 * 9
        // = 603.
        int height = (screenWidth / 16) * 9;
        screenLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // -1 is RelativeLayout.TRUE, so the view is vertically centred in its parent.
        screenLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        surfaceView.setLayoutParams(screenLayoutParams);
    }
    
    private void getDuration(KHJMediaPlayer player) {
        // Any earlier poll is disposed first, so at most one poll writes the views.
        stopDurationSub();
        long totalDuration = player.getDuration();
        // No poll starts while the duration is unknown or non-positive, which also keeps the
        // percentage below from dividing by zero.
        if (totalDuration <= 0) {
            return;
        }
        // The first tick comes after 800 ms when restarting from a finished video and after 200 ms
        // otherwise, then every 40 ms; results are handled on the main thread.
        positionSub = Observable.interval(isCompleted.get() ? 800 : 200, 40, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (player != null) {
                long currentDuration = player.getCurrentDuration();
                // A negative position ends the poll.
                if (currentDuration < 0) {
                    stopDurationSub();
                    return;
                }
                int progress = 0;
                try {
                    // Integer percent of the total: 6000 of 12000 gives 50.
                    progress = (int) (100 * currentDuration / totalDuration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String current = DateUtils.getMinuteTime(currentDuration);
                // Views may already be unbound when a tick arrives.
                if (tv_currentTime != null)
                    tv_currentTime.setText(current);
                if (seekBar != null) {
                    seekBar.setProgress(progress);
                }
            }
        });
    }
    
    private void stopDurationSub() {
        // Does nothing when no poll is active, so callers may invoke it freely.
        if (positionSub != null && !positionSub.isDisposed()) {
            positionSub.dispose();
            positionSub = null;
        }
    }
    
    @OnClick({R.id.img_landscapeScreen, R.id.img_videoSwitch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_landscapeScreen:
                if (isLand) {
                    changeToPortrait();
                } else {
                    changeToLand();
                }
                break;
            case R.id.img_videoSwitch:
                // Taps do nothing before the ready event or after the player has been released in
                // onDestroy.
                if ((khjMediaPlayer == null || !isReady)) return;
                if (isPlaying.get()) {
                    // Pausing uses stop, keeps the position in seekTo, shows the paused icon and
                    // stops polling.
                    khjMediaPlayer.stop();
                    isPlaying.set(false);
                    seekTo = khjMediaPlayer.getCurrentDuration();
                    img_videoSwitch.setSelected(true);
                    stopDurationSub();
                    DebugUtils.debug("seekTo" + seekTo);
                } else {
                    // After completion the bar is reset to 0 before replaying.
                    if (seekBar != null && isCompleted.get()) {
                        seekBar.setProgress(0);
                    }
                    isPlaying.set(true);
                    // Only a seekTo of 0 causes a seek to the start; otherwise play continues from
                    // where the player stopped.
                    if (seekTo == 0) {
                        khjMediaPlayer.seek(seekTo);
                    }
                    khjMediaPlayer.play();
                    getDuration(khjMediaPlayer);
                    if (seekTo == 0) {
                        isCompleted.set(false);
                    }
                    img_videoSwitch.setSelected(false);
                }
                break;
        }
    }
    
    /**
     * Layout params currently applied to the video view, replaced on each orientation change.
     */
    private RelativeLayout.LayoutParams screenLayoutParams;
    
    private void changeToLand() {
        DebugUtils.debug("changeToLand");
        isLand = true;
        // Forces landscape, hides the status bar through the full-screen flag and lets the video
        // fill its parent.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        img_landscapeScreen.setImageResource(R.drawable.selector_iv_reduce_screen);
        //竖屏情况下会改变成指定大小，所以切换时候麻烦重置
        this.screenLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(this.screenLayoutParams);
        setIfAllowDetach(false);
    }
    
    private void changeToPortrait() {
        DebugUtils.debug("changeToPortrait");
        isLand = false;
        // Restores portrait, clears the full-screen flag and reapplies the centred 16:9 height.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        img_landscapeScreen.setImageResource(R.drawable.selector_iv_full_screen);
        //竖屏情况下会改变成指定大小，所以切换时候麻烦重置
        int height = (screenWidth / 16) * 9;
        this.screenLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        this.screenLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        surfaceView.setLayoutParams(this.screenLayoutParams);
        setIfAllowDetach(true);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only once a duration is known, the video has not finished and the views
        // are still bound; the flag and the switch icon then show it playing.
        if (khjMediaPlayer != null && khjMediaPlayer.getDuration() != 0 && !isCompleted.get() && img_videoSwitch != null) {
            // The poll is restarted, since onStop disposed it.
            khjMediaPlayer.resume();
            isPlaying.set(true);
            img_videoSwitch.setSelected(false);
            getDuration(khjMediaPlayer);
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (khjMediaPlayer != null && img_videoSwitch != null) {
            // Playback is stopped, then suspended, and the switch shows the paused state; the poll
            // is disposed even when the views are already unbound.
            khjMediaPlayer.stop();
            img_videoSwitch.setSelected(true);
            khjMediaPlayer.suspend();
            isPlaying.set(false);
        }
        stopDurationSub();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (khjMediaPlayer != null) {
            // The field is set to null after release, so the null checks in callbacks and clicks
            // skip the player from then on.
            khjMediaPlayer.close();
            khjMediaPlayer.release();
            khjMediaPlayer = null;
        }
        
        isPlaying.set(false);
        if (handler != null) {
            // Drops the pending 500 ms label updates so they cannot run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }
    
    @Override
    public void onBackPressed() {
        // Mirrors the on-screen back button: landscape first returns to portrait.
        if (!isLand) {
            back();
        } else {
            changeToPortrait();
        }
    }
}
