/*
 * Looks up VideoCallActivity's views by id under a root view, type-checks them into the activity's
 * fields, and routes clicks on ten of them to the activity's single onViewClicked through
 * debounced listeners. The clickable views are also kept here so unbind can detach their
 * listeners. unbind nulls every bound field and the target, and may run only once per binding.
 */
package com.sybelio.monitor.av_module;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseTxtImageview;
import com.sybelio.monitor.R;
import com.sybelio.monitor.camera.Camera2View;
import com.sybelio.monitor.ui.views.OvalImageView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Each instance binds one activity once and can be unbound once.
 */
public class VideoCallActivity_ViewBinding implements Unbinder {
    /**
     * Set on construction and nulled by unbind; null means the bindings are already cleared.
     */
    private VideoCallActivity target;

    /**
     * Kept only so unbind can remove their click listeners; those listeners capture target, so
     * leaving them set would keep the activity reachable from its views.
     */
    private View myCameraClickView;
    private View microphoneSwitchClickView;
    private View speakerSwitchClickView;
    private View ringOffClickView;
    private View checkOnCameraClickView;
    private View cameraFlippingClickView;
    private View answerClickView;
    private View myCameraImageClickView;
    private View cameraFlipping2ClickView;
    private View checkOnCamera2ClickView;

    /**
     * The window's decor view as search root covers every view in the activity's layout.
     */
    public VideoCallActivity_ViewBinding(VideoCallActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws IllegalStateException naming the field when the id is missing under
     * source. The casting calls throw the same when the view is not the declared class, so a
     * layout mismatch fails here rather than later as a null or wrong type.
     */
    public VideoCallActivity_ViewBinding(final VideoCallActivity target, View source) {
        this.target = target;

        // Reused for each view that is both a field and a click target: found once, cast for the
        // field, then given a listener on the same object.
        View view;
        view = Utils.findRequiredView(source, R.id.videoCall_MyCamera, "field 'videoCall_MyCamera' and method 'onViewClicked'");
        target.videoCall_MyCamera = Utils.castView(view, R.id.videoCall_MyCamera, "field 'videoCall_MyCamera'", Camera2View.class);
        myCameraClickView = view;
        // ButterKnife's debouncing is shared across all such listeners: a click arriving before
        // the previous one has been re-enabled on the main thread is dropped, so two buttons
        // tapped in one frame fire once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every handler here calls the same method; the view passed in is the only thing
                // that tells them apart.
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are found and typed in one call and are not kept by the
        // binding.
        target.videoCall_DevCamera = Utils.findRequiredViewAsType(source, R.id.videoCall_DevCamera, "field 'videoCall_DevCamera'", Camera2View.class);
        target.img_headSculpture = Utils.findRequiredViewAsType(source, R.id.img_headSculpture, "field 'img_headSculpture'", OvalImageView.class);
        target.tv_devName = Utils.findRequiredViewAsType(source, R.id.tv_devName, "field 'tv_devName'", TextView.class);
        target.tv_operateDes = Utils.findRequiredViewAsType(source, R.id.tv_operateDes, "field 'tv_operateDes'", TextView.class);
        // The microphone and speaker rows take the click on the LinearLayout, while their icons
        // are bound as plain fields.
        view = Utils.findRequiredView(source, R.id.ll_MicrophoneSwitch, "field 'll_MicrophoneSwitch' and method 'onViewClicked'");
        target.ll_MicrophoneSwitch = Utils.castView(view, R.id.ll_MicrophoneSwitch, "field 'll_MicrophoneSwitch'", LinearLayout.class);
        microphoneSwitchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv_MicrophoneSwitch = Utils.findRequiredViewAsType(source, R.id.iv_MicrophoneSwitch, "field 'iv_MicrophoneSwitch'", BaseTxtImageview.class);
        view = Utils.findRequiredView(source, R.id.ll_SpeakerSwitch, "field 'll_SpeakerSwitch' and method 'onViewClicked'");
        target.ll_SpeakerSwitch = Utils.castView(view, R.id.ll_SpeakerSwitch, "field 'll_SpeakerSwitch'", LinearLayout.class);
        speakerSwitchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv_SpeakerSwitch = Utils.findRequiredViewAsType(source, R.id.iv_SpeakerSwitch, "field 'iv_SpeakerSwitch'", BaseTxtImageview.class);
        // Ring-off is the reverse: the container is a plain field and the click is taken on
        // iv_RingOff.
        target.ll_RingOff = Utils.findRequiredViewAsType(source, R.id.ll_RingOff, "field 'll_RingOff'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_RingOff, "field 'iv_RingOff' and method 'onViewClicked'");
        target.iv_RingOff = Utils.castView(view, R.id.iv_RingOff, "field 'iv_RingOff'", BaseTxtImageview.class);
        ringOffClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_CheckOnCamera, "field 'll_CheckOnCamera' and method 'onViewClicked'");
        target.ll_CheckOnCamera = Utils.castView(view, R.id.ll_CheckOnCamera, "field 'll_CheckOnCamera'", LinearLayout.class);
        checkOnCameraClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv_CheckOnCamera = Utils.findRequiredViewAsType(source, R.id.iv_CheckOnCamera, "field 'iv_CheckOnCamera'", BaseTxtImageview.class);
        view = Utils.findRequiredView(source, R.id.ll_CameraFlipping, "field 'll_CameraFlipping' and method 'onViewClicked'");
        target.ll_CameraFlipping = Utils.castView(view, R.id.ll_CameraFlipping, "field 'll_CameraFlipping'", LinearLayout.class);
        cameraFlippingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv_CameraFlipping = Utils.findRequiredViewAsType(source, R.id.iv_CameraFlipping, "field 'iv_CameraFlipping'", BaseTxtImageview.class);
        // The answer click sits on rl_Answer; gif_Answer is bound without a listener.
        view = Utils.findRequiredView(source, R.id.rl_Answer, "field 'rl_Answer' and method 'onViewClicked'");
        target.rl_Answer = Utils.castView(view, R.id.rl_Answer, "field 'rl_Answer'", RelativeLayout.class);
        answerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.gif_Answer = Utils.findRequiredViewAsType(source, R.id.gif_Answer, "field 'gif_Answer'", GifImageView.class);
        target.rl_userLayout = Utils.findRequiredViewAsType(source, R.id.rl_userLayout, "field 'rl_userLayout'", RelativeLayout.class);
        target.ll_operateParent = Utils.findRequiredViewAsType(source, R.id.ll_operateParent, "field 'll_operateParent'", LinearLayout.class);
        target.ll_operateParent2 = Utils.findRequiredViewAsType(source, R.id.ll_operateParent2, "field 'll_operateParent2'", LinearLayout.class);
        target.img_devCamera = Utils.findRequiredViewAsType(source, R.id.img_devCamera, "field 'img_devCamera'", ImageView.class);
        // img_myCamera has its own listener apart from videoCall_MyCamera, so both route to
        // onViewClicked with different views.
        view = Utils.findRequiredView(source, R.id.img_myCamera, "field 'img_myCamera' and method 'onViewClicked'");
        target.img_myCamera = Utils.castView(view, R.id.img_myCamera, "field 'img_myCamera'", ImageView.class);
        myCameraImageClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_videoCallTime = Utils.findRequiredViewAsType(source, R.id.tv_videoCallTime, "field 'tv_videoCallTime'", TextView.class);
        // The second camera-flip and check-camera rows are clickable like the first pair, with
        // their icons bound after them.
        view = Utils.findRequiredView(source, R.id.ll_CameraFlipping2, "field 'll_CameraFlipping2' and method 'onViewClicked'");
        target.ll_CameraFlipping2 = Utils.castView(view, R.id.ll_CameraFlipping2, "field 'll_CameraFlipping2'", LinearLayout.class);
        cameraFlipping2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_CheckOnCamera2, "field 'll_CheckOnCamera2' and method 'onViewClicked'");
        target.ll_CheckOnCamera2 = Utils.castView(view, R.id.ll_CheckOnCamera2, "field 'll_CheckOnCamera2'", LinearLayout.class);
        checkOnCamera2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv_CameraFlipping2 = Utils.findRequiredViewAsType(source, R.id.iv_CameraFlipping2, "field 'iv_CameraFlipping2'", BaseTxtImageview.class);
        target.iv_CheckOnCamera2 = Utils.findRequiredViewAsType(source, R.id.iv_CheckOnCamera2, "field 'iv_CheckOnCamera2'", BaseTxtImageview.class);
    }

    @Override
    public void unbind() {
        VideoCallActivity target = this.target;
        // A second call finds target null and throws, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields below, so the check above catches a repeat call even if a
        // later step throws.
        this.target = null;

        // Nulling the activity's view fields lets the views be freed while the activity lives on;
        // any activity code reading them afterwards gets null.
        target.videoCall_MyCamera = null;
        target.videoCall_DevCamera = null;
        target.img_headSculpture = null;
        target.tv_devName = null;
        target.tv_operateDes = null;
        target.ll_MicrophoneSwitch = null;
        target.iv_MicrophoneSwitch = null;
        target.ll_SpeakerSwitch = null;
        target.iv_SpeakerSwitch = null;
        target.ll_RingOff = null;
        target.iv_RingOff = null;
        target.ll_CheckOnCamera = null;
        target.iv_CheckOnCamera = null;
        target.ll_CameraFlipping = null;
        target.iv_CameraFlipping = null;
        target.rl_Answer = null;
        target.gif_Answer = null;
        target.rl_userLayout = null;
        target.ll_operateParent = null;
        target.ll_operateParent2 = null;
        target.img_devCamera = null;
        target.img_myCamera = null;
        target.tv_videoCallTime = null;
        target.ll_CameraFlipping2 = null;
        target.ll_CheckOnCamera2 = null;
        target.iv_CameraFlipping2 = null;
        target.iv_CheckOnCamera2 = null;

        // Removing listeners cuts the link from each view back to the activity through the
        // captured target. These are the views saved in the constructor, because the activity's
        // own fields are already null at this point.
        myCameraClickView.setOnClickListener(null);
        myCameraClickView = null;
        microphoneSwitchClickView.setOnClickListener(null);
        microphoneSwitchClickView = null;
        speakerSwitchClickView.setOnClickListener(null);
        speakerSwitchClickView = null;
        ringOffClickView.setOnClickListener(null);
        ringOffClickView = null;
        checkOnCameraClickView.setOnClickListener(null);
        checkOnCameraClickView = null;
        cameraFlippingClickView.setOnClickListener(null);
        cameraFlippingClickView = null;
        answerClickView.setOnClickListener(null);
        answerClickView = null;
        myCameraImageClickView.setOnClickListener(null);
        myCameraImageClickView = null;
        cameraFlipping2ClickView.setOnClickListener(null);
        cameraFlipping2ClickView = null;
        checkOnCamera2ClickView.setOnClickListener(null);
        checkOnCamera2ClickView = null;
    }
}
