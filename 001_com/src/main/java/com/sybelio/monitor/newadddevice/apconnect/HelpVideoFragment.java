/*
 * Plays a video clip on a texture view, first downloading it into the app's private folder if no
 * saved copy exists. The download goes to a temporary file that is renamed into place before the
 * player opens it. Player events update the play icon and the time labels, and getDuration starts
 * a 200 ms RxJava poll that copies the position into the seek bar and elapsed label. The fields
 * isPlaying, isCompleted and seekTo are shared by the event listener, the click handler and the
 * lifecycle callbacks. onDestroy closes the player and sets it to null, so any later callback that
 * checks for null does nothing.
 */
package com.sybelio.monitor.newadddevice.apconnect;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritarel.KHJMediaPlayer;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HelpVideoFragment extends BaseFragment {
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.tv_currentDuration)
    TextView tv_currentDuration;
    @BindView(R.id.tv_duration)
    TextView tv_duration;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.textureView)
    ScaleView textureView;
    @BindView(R.id.ll_control)
    LinearLayout ll_control;
    @BindView(R.id.rl_videoView)
    RelativeLayout rl_videoView;
    @BindView(R.id.rl_download)
    RelativeLayout rl_download;

    /**
     * Remote source passed to NetModel.downloadFile; it is fetched only when no saved copy is
     * found.
     */
    private String videoPath = "https://files.example:443/ap_connect_help_video.mp4";
    private KHJMediaPlayer khjMediaPlayer;
    /**
     * Starts at -1. The completion handler sets it to 0, a pause stores the current position, and
     * a user seek stores the seek target.
     */
    private long seekTo = -1;
    /**
     * Atomic because both the player's event listener and the UI click and seek handlers write
     * these flags.
     */
    private AtomicBoolean isPlaying = new AtomicBoolean(false);
    private AtomicBoolean isCompleted = new AtomicBoolean(false);
    /**
     * The running position poll. getDuration disposes the previous one before starting a new one,
     * so at most one poll is active.
     */
    private Disposable positionSub;
    /**
     * Created in initView; it delays the label updates after open and completion, and onDestroy
     * clears it.
     */
    private Handler handler;
    @Override
    protected int getContentLayout() {
        return R.layout.help_video_fragment;
    }

    @Override
    protected void initTitle() {
        //topbar初始化
        topbar.setTitle(getString(R.string.HelpVideo));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        handler=new Handler();
        khjMediaPlayer = new KHJMediaPlayer();
        // Every new or resized texture is wrapped in a new Surface for the player. When the
        // texture is destroyed, playback is stopped and suspended.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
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
                // Returning false means TextureView does not release the SurfaceTexture itself
                // after this callback.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // event codes: 2 = opened, 4 = playing, 1 = completed
        khjMediaPlayer.setEventListener((kMediaPlayer, event, arg1, arg2) -> {
            switch (event) {
                case 2:
                    isCompleted.set(false);
                    // The total-time label is filled 500 ms later instead of at once.
                    handler.postDelayed(() -> tv_duration.setText(DateUtils.getMinuteTime(kMediaPlayer.getDuration())), 500);
                    // Returns without polling if the duration is not yet positive.
                    getDuration(kMediaPlayer);
                    break;
                case 4:
                    isCompleted.set(false);
                    isPlaying.set(true);
                    if (mActivity != null && !mActivity.isFinishing())
                        mActivity.runOnUiThread(() -> iv_play.setImageResource(R.drawable.pause_ic));
                    getDuration(kMediaPlayer);
                    break;
                case 1:
                    isCompleted.set(true);
                    isPlaying.set(false);
                    // After 1 s the total time is shown as the elapsed time and the controls come
                    // back. seekTo is set to 0 so the next play tap rewinds to the start.
                    handler.postDelayed(() -> {
                        tv_currentDuration.setText(tv_duration.getText().toString());
                        iv_play.setImageResource(R.drawable.play_ic);
                        iv_play.setVisibility(View.VISIBLE);
                        seekTo = 0;
                        ll_control.setVisibility(View.VISIBLE);
                        isPlaying.set(false);
                    }, 1000);

                    break;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every progress change, including the poll's own setProgress calls, not
                // only when the user drags.
                isPlaying.set(true);
                if (fromUser && khjMediaPlayer != null) {
                    // Maps the 0–100 progress value to a player position. With duration 200000 and
                    // progress 25: 200000/100 = 2000, then 2000*25 = 50000. Integer division drops
                    // any remainder, so a duration of 12345 gives 123 per step.
                    seekTo = (khjMediaPlayer.getDuration() / 100) * (progress);
                    khjMediaPlayer.seek(seekTo);
                    khjMediaPlayer.play();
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
        khjMediaPlayer.setFull(true);
        // Only the renamed file counts as present. An interrupted download leaves just the temp
        // file, which is deleted before the next attempt.
        String tempPath = MyConstans.KanHuJiaPrivatePath + "ap_help.mp4";
        String filePath = MyConstans.KanHuJiaPrivatePath + "ap_help_f.mp4";
        File file = new File(filePath);
        if (file.exists()) {
            iv_play.setVisibility(View.VISIBLE);
            khjMediaPlayer.open(filePath);
        } else {
            rl_download.setVisibility(View.VISIBLE);
            if (!file.getParentFile().exists())
                file.getParentFile().mkdir();
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            // State 0 is treated as success. View changes are posted with runOnUiThread because
            // this callback is not assumed to run on the UI thread.
            NetModel.getInstance().downloadFile(videoPath, tempPath, state -> {
                if (state == 0) {
                    FileUtil.renameFile(tempPath, filePath);
                    if (mActivity != null && !mActivity.isFinishing())
                        mActivity.runOnUiThread(() -> {
                            rl_download.setVisibility(View.GONE);
                            iv_play.setVisibility(View.VISIBLE);
                        });
                    DebugUtils.debug("帮助视频下载完成:" + Thread.currentThread());
                    // A local copy is read once so that a player nulled by onDestroy is not
                    // opened.
                    KHJMediaPlayer player = khjMediaPlayer;
                    if (player != null)
                        player.open(filePath);
                } else {
                    DebugUtils.debug("帮助视频下载失败");
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when media has been loaded (non-zero duration), playback has not completed,
        // and the views are still bound.
        if (khjMediaPlayer != null && khjMediaPlayer.getDuration() != 0 && !isCompleted.get() && iv_play != null) {
            khjMediaPlayer.resume();
            getDuration(khjMediaPlayer);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The iv_play null check skips this block after the binding has cleared the views.
        if (khjMediaPlayer != null && iv_play != null) {
            khjMediaPlayer.stop();
            iv_play.setImageResource(R.drawable.play_ic);
            khjMediaPlayer.suspend();
            isPlaying.set(false);
        }
        if (positionSub != null) {
            positionSub.dispose();
            positionSub = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after close and release so that the surface, seek and click paths,
        // which check for null, stop using it.
        if (khjMediaPlayer != null) {
            khjMediaPlayer.close();
            khjMediaPlayer.release();
            khjMediaPlayer = null;
        }
        isPlaying.set(false);
        if (handler != null) {
            // Drops pending delayed label updates so they cannot touch views after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Restarts the position poll for the given player using its duration at call time. For
     * example, position 45000 with duration 180000 gives 4500000/180000 = 25.
     */
    private void getDuration(KHJMediaPlayer kmp) {
        if (positionSub != null) {
            positionSub.dispose();
            positionSub = null;
        }
        final long duration = kmp.getDuration();
        if (duration <= 0)
            return;
        positionSub = Observable.interval(200, 200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((timer) -> {
                    if (kmp != null) {
                        final long position = kmp.getCurrentDuration();
                        // A negative position ends the poll.
                        if (position < 0) {
                            if (positionSub != null) {
                                positionSub.dispose();
                                positionSub = null;
                            }
                        } else {
                            int progress = 0;
                            try {
                                // Multiplying before dividing keeps precision, since dividing
                                // first would truncate to 0 for any position below the duration.
                                progress = (int) ((position * 100) / duration);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final String time = DateUtils.getMinuteTime(position);
                            tv_currentDuration.setText(time);
                            seekBar.setProgress(progress);
                        }
                    }
                });
    }

    /**
     * Handles taps on the play icon, which toggles playback, and on the video, which shows or
     * hides the controls.
     */
    @OnClick({R.id.iv_play, R.id.textureView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                {
                    cancelDelayToHideController();
                    if (khjMediaPlayer == null)
                        return;
                    // Pausing stops the player and records the position in seekTo.
                    if (isPlaying.get()) {
                        khjMediaPlayer.stop();
                        isPlaying.set(false);
                        seekTo = khjMediaPlayer.getCurrentDuration();
                        DebugUtils.debug("seekTo" + seekTo);
                        iv_play.setImageResource(R.drawable.play_ic);
                    } else {
                        isPlaying.set(true);
                        // Only the value 0 set on completion is passed to seek here; other stored
                        // positions are not.
                        if (seekTo == 0) {
                            khjMediaPlayer.seek(seekTo);
                        }
                        khjMediaPlayer.play();
                        // Restarts the poll so the seek bar follows the new playback.
                        getDuration(khjMediaPlayer);
                        iv_play.setImageResource(R.drawable.pause_ic);
                        ll_control.setVisibility(View.INVISIBLE);
                        iv_play.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.textureView:
                changeButtonStatus();
                break;
        }
    }
    /**
     * The pending 3-second auto-hide timer; null when none is scheduled.
     */
    private Disposable subscribe;
    private void cancelDelayToHideController(){
        if (subscribe != null){
            subscribe.dispose();
            subscribe=null;
        }
    }
    /**
     * If the controls are visible, hides them and cancels the timer. Otherwise shows them and
     * schedules the auto-hide.
     */
    private void changeButtonStatus() {
        if (khjMediaPlayer == null)
            return;
        if (ll_control.getVisibility() == View.VISIBLE) {
            cancelDelayToHideController();
            ll_control.setVisibility(View.INVISIBLE);
            iv_play.setVisibility(View.INVISIBLE);
        } else {
            ll_control.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.VISIBLE);
            delayToHideController();
        }
    }

    /**
     * Replaces any earlier timer, so the 3 s count starts again from each call.
     */
    private void delayToHideController() {
        cancelDelayToHideController();
        subscribe=Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((l) -> {
                    DebugUtils.debug("倒计时：" + l);
                    ll_control.setVisibility(View.INVISIBLE);
                    iv_play.setVisibility(View.INVISIBLE);
                });
        // Also registered with the base class's mDisposable.
        mDisposable.add(subscribe);
    }
}
