/*
 * Plays back the recording named by the NAME argument from the camera. Video frames go to a
 * glVideoDecodec2 drawing onto the TextureView's surface, audio goes to AACDecoderUtil, and a seek
 * bar shows progress in percent. initData creates the decoder and reads the arguments. initView
 * starts playBack(0) and then registers the surface listener, so the decoder gets a surface only
 * once the texture is available. The screen toggles between portrait and a landscape full-screen
 * layout. onDestroyView stops playback and audio and releases the decoder, nulling it so that late
 * callbacks skip it.
 */
package com.sybelio.monitor.deviceSettings;

import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;

import com.pritarel.Camera;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.AACDecoderUtil;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WatchVideoRecordFragment extends BaseDeviceSetFragment {

    @BindView(R.id.surfaceView)
    ScaleView surfaceView;
    @BindView(R.id.video_loading)
    AVLoadingIndicatorView videoLoading;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.progressBar)
    SeekBar seekBar;
    @BindView(R.id.relative_scaleView)
    RelativeLayout relativeScaleView;
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.iv_fullScreen)
    ImageView ivFullScreen;
    @BindView(R.id.tv_dpi)
    TextView tvDpi;

    /**
     * Recording name from the NAME argument; it is used both as the title and as the key passed to
     * playBackVideoStart.
     */
    private String name;
    @BindView(R.id.rl_parent)
    PercentRelativeLayout rlParent;
    private PercentRelativeLayout.LayoutParams surfaceViewLayoutParams;

    /**
     * True while in landscape full screen; the back button and the full-screen icon use it to
     * choose the direction.
     */
    private boolean isLand;
    private boolean isLocal;
    /**
     * Null after onDestroyView, and every use checks it first.
     */
    private glVideoDecodec2 videoDecodec = null;
    /**
     * Wraps the TextureView's SurfaceTexture and is replaced whenever the size changes.
     */
    private Surface surface;
    private AACDecoderUtil decoderUtil;
    /**
     * Last progress in percent; it is written both by the playback callback and by the seek bar
     * listener.
     */
    private int mProgress;
    /**
     * True while the user drags the thumb, which stops playback updates from moving it.
     */
    private boolean isTracking;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_watch_video_record;
    }


    @Override
    protected void initTitle() {
        // In landscape, back returns to portrait instead of leaving the screen.
        topbar.addLeftBackImageButton().setOnClickListener(v -> {
            if (isLand) {
                changeToPortrait();
            } else {
                back();
            }
        });
        topbar.setTitle(name);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        videoDecodec = new glVideoDecodec2();
        videoDecodec.setHw(false);
        // Requires arguments carrying NAME; getArguments() returning null would throw here.
        name = getArguments().getString("NAME");
        isLocal = getArguments().getBoolean("isLocal");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The maximum of 100 matches the 0 to 100 percent that playBack emits.
        seekBar.setMax(100);
        if (decoderUtil == null)
            decoderUtil = new AACDecoderUtil();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DebugUtils.debug("SeekBar", "" + progress);
                mProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                DebugUtils.error("SeekBar", "onStartTrackingTouch");
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                DebugUtils.error("SeekBar", "onStopTrackingTouch");
                isTracking = false;
            }
        });

        // Playback starts from offset 0 before the surface listener is set, so early frames reach
        // a decoder that has no surface attached yet.
        playBack(0);

        surfaceView.setSurfaceTextureListener(
                new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, final int width, final int height) {
                        // The new Surface is given to the decoder, and the create call comes
                        // before the change call.
                        surface = new Surface(surfaceTexture);

                        if (videoDecodec != null) {
                            videoDecodec.videoDecodecCreateSurface(surface);
                            videoDecodec.videoDecodecChangeSurface();
                        }

                        DebugUtils.error("onSurfaceTextureAvailable");
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                        DebugUtils.error("onSurfaceTextureSizeChanged");

                        // The old Surface is released before it is replaced.
                        if (surface != null)
                            surface.release();
                        surface = new Surface(surfaceTexture);

                        // Rebinding is delayed by 100 ms on the main thread, and videoDecodec is
                        // checked again because the view may have been destroyed in the meantime.
                        Observable.timer(100, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong ->
                        {
                            if (videoDecodec != null) {
                                videoDecodec.videoDecodecCreateSurface(surface);
                                videoDecodec.videoDecodecChangeSurface();
                            }
                        });
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                        if (videoDecodec != null)
                            videoDecodec.videoDecodecDestorySurface();
                        if (surface != null)
                            surface.release();
                        // Returning true lets the TextureView release the SurfaceTexture itself.
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                    }
                }
        );


        ivFullScreen.setOnClickListener(v -> {
            if (isLand) {
                changeToPortrait();
            } else {
                changeToLand();
            }
        });
    }

    private void playBack(int offset) {
        // Stops any running playback first, so a second call restarts playback rather than
        // overlapping it.
        cameraWrapper.getmCamera().playBackVideoStop();

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Because of subscribeOn(Schedulers.io()), playBackVideoStart is called on an IO
                // thread, and the audio lambda passes each whole packet to decodePCM.
                cameraWrapper.getmCamera().playBackVideoStart(name, offset, new Camera.playBackVideoCallback() {
                    @Override
                    public void playBackVideo(int type, byte[] headerFrame, long totalSize, long Progress, boolean iVideoHeaderFirst) {
                        // type 0: video frame, type 1: error
                        if (type == 0) {
                            if (videoDecodec != null)
                                videoDecodec.videoDecodec(headerFrame, 0L);
                            // The multiplication is done in long before the cast; for example,
                            // Progress 3000000 of totalSize 12000000 gives 300000000 / 12000000 =
                            // 25.
                            mProgress = (int) (Progress * 100 / totalSize);
                            emitter.onNext(mProgress);
                            // The stream completes once progress reaches 100, which triggers
                            // stopRecvVideo.
                            if (mProgress >= 100) {
                                emitter.onComplete();
                            }
                        } else if (type == 1) {
                            // A type 1 event ends the stream with an error, which hides the
                            // spinner and shows the retry text.
                            emitter.onError(new Throwable("出错了"));
                        }
                    }
                }, (pInputPacketDate, frame_size) -> decoderUtil.decodePCM(pInputPacketDate, 0, pInputPacketDate.length));
            }
        }).doOnSubscribe(disposable -> {
            // The empty Observer.onSubscribe ignores its Disposable, so the subscription is
            // registered in mDisposable here instead.
            mDisposable.add(disposable);
            videoLoading.show();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // The first progress value hides the spinner; the null checks matter
                        // because unbind sets these views to null.
                        if (videoLoading != null && videoLoading.isShown()) videoLoading.hide();
                        // Skipped while the user is dragging, so the thumb does not jump under
                        // their finger.
                        if (seekBar != null && !isTracking) {
                            seekBar.setProgress(integer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (videoLoading != null) videoLoading.hide();
                        if (tvRetry != null) tvRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        cameraWrapper.getmCamera().stopRecvVideo();
                    }
                });
    }

    /**
     * Full screen forces landscape, stretches the video container to the whole parent with no top
     * margin, hides the top bar, and disallows detach.
     */
    private void changeToLand() {
        DebugUtils.error("changeToLand");
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        surfaceViewLayoutParams = (PercentRelativeLayout.LayoutParams) relativeScaleView.getLayoutParams();
        surfaceViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        surfaceViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        PercentLayoutHelper.PercentLayoutInfo info = surfaceViewLayoutParams.getPercentLayoutInfo();
        info.widthPercent = 1.0f;
        info.heightPercent = 1.0f;
        info.topMarginPercent = 0;
        relativeScaleView.setLayoutParams(surfaceViewLayoutParams);
        topbar.setVisibility(View.INVISIBLE);
        isLand = true;
        setIfAllowDetach(false);
    }

    /**
     * Restores the portrait layout of 100% width, 35% height and a 7% top margin, then resets the
     * ScaleView's zoom and disables its touch handling.
     */
    private void changeToPortrait() {
        DebugUtils.error("changeToPortrait");
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        surfaceViewLayoutParams = (PercentRelativeLayout.LayoutParams) relativeScaleView.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = surfaceViewLayoutParams.getPercentLayoutInfo();
        info.widthPercent = 1.0f;
        info.heightPercent = 0.35f;
        info.topMarginPercent = 0.07f;
        relativeScaleView.setLayoutParams(surfaceViewLayoutParams);
        // 255 makes the top bar fully opaque.
        topbar.setBackgroundAlpha(255);
        topbar.setVisibility(View.VISIBLE);
        surfaceView.setIsCanTouch(false);
        surfaceView.setInitScale();
        isLand = false;
        setIfAllowDetach(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because the wrapper or its camera may be null by the time the view is destroyed.
        if (cameraWrapper != null && cameraWrapper.getmCamera() != null) {
            cameraWrapper.getmCamera().playBackVideoStop();
        }

        if (decoderUtil != null)
            decoderUtil.stop();

        DebugUtils.error("playBackVideoStop();");

        // Surface teardown happens only if a surface was created; the decoder is always released.
        // videoDecodec is set to null so later surface callbacks skip it.
        if (videoDecodec != null) {
            if (surface != null)
                videoDecodec.videoDecodecDestorySurface();
            videoDecodec.release();
            videoDecodec = null;
        }
    }

    /**
     * System back always calls changeToPortrait, whereas the title bar's back button leaves the
     * screen when already in portrait.
     */
    @Override
    public void onBackPressed() {
        changeToPortrait();
    }
}
