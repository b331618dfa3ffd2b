/*
 * Binds the views of a care-mode settings screen into a CareModeFragment and routes clicks on six
 * feature rows to that fragment. The constructor does all the work. It looks up each view by id
 * inside the given root, casts it, and writes it into the matching fragment field. For the six
 * clickable rows it also keeps the raw view in a field of its own and attaches a listener that
 * calls the fragment's onViewClicked. unbind undoes all of this exactly once: it clears the
 * fragment's fields, detaches those six listeners and drops every reference.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class CareModeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled in; unbind sets it to null, and that null is how a
     * second unbind call is detected.
     */
    private CareModeFragment target;
    /**
     * Each view* field keeps a row that received a click listener, so unbind can remove that
     * listener later; the fragment's own field holds the same view cast to RelativeLayout.
     */
    private View viewCryingAndComforting;
    private View viewVirtualFence;
    private View viewSoundDetection;
    private View viewHumanoidFollowUp;
    private View viewMaskFaceDetection;
    private View viewPrivacyMasking;

    /**
     * Precondition: view must contain every id used below with a compatible type, otherwise the
     * lookup throws and the fragment is left partly bound.
     */
    public CareModeFragment_ViewBinding(CareModeFragment careModeFragment, View view) {
        this.target = careModeFragment;
        // findRequiredViewAsType looks up and casts in one step; the quoted text only names the
        // field in the error raised when the id is missing or the type does not match.
        careModeFragment.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", MyTopBar.class);
        careModeFragment.rl_sleepCareMode = Utils.findRequiredViewAsType(view, R.id.rl_sleepCareMode, "field 'rl_sleepCareMode'", RelativeLayout.class);
        careModeFragment.rl_careSleepSubscript = Utils.findRequiredViewAsType(view, R.id.rl_careSleepSubscript, "field 'rl_careSleepSubscript'", RelativeLayout.class);
        careModeFragment.rl_liveRoomCareMode = Utils.findRequiredViewAsType(view, R.id.rl_liveRoomCareMode, "field 'rl_liveRoomCareMode'", RelativeLayout.class);
        careModeFragment.rl_careLiveRoomSubscript = Utils.findRequiredViewAsType(view, R.id.rl_careLiveRoomSubscript, "field 'rl_careLiveRoomSubscript'", RelativeLayout.class);
        // For clickable rows the lookup and the cast are split: the untyped view is kept for
        // unbind, and the error text names both the field and onViewClicked.
        View cryingAndComfortingView = Utils.findRequiredView(view, R.id.rl_cryingAndComforting, "field 'rl_cryingAndComforting' and method 'onViewClicked'");
        careModeFragment.rl_cryingAndComforting = Utils.castView(cryingAndComfortingView, R.id.rl_cryingAndComforting, "field 'rl_cryingAndComforting'", RelativeLayout.class);
        this.viewCryingAndComforting = cryingAndComfortingView;
        // DebouncingOnClickListener drops repeat clicks that arrive before the library re-enables
        // clicking, so a fast double tap reaches onViewClicked once.
        cryingAndComfortingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six rows share this one handler, so the fragment has to tell them apart by
                // the id of v.
                careModeFragment.onViewClicked(v);
            }
        });
        // Status labels are bound only as fields and get no listener.
        careModeFragment.tv_CryingAndComfortingStatus = Utils.findRequiredViewAsType(view, R.id.tv_CryingAndComfortingStatus, "field 'tv_CryingAndComfortingStatus'", TextView.class);
        View virtualFenceView = Utils.findRequiredView(view, R.id.rl_virtualFence, "field 'rl_virtualFence' and method 'onViewClicked'");
        careModeFragment.rl_virtualFence = Utils.castView(virtualFenceView, R.id.rl_virtualFence, "field 'rl_virtualFence'", RelativeLayout.class);
        this.viewVirtualFence = virtualFenceView;
        virtualFenceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                careModeFragment.onViewClicked(v);
            }
        });
        careModeFragment.tv_virtualFenceStatus = Utils.findRequiredViewAsType(view, R.id.tv_virtualFenceStatus, "field 'tv_virtualFenceStatus'", TextView.class);
        View soundDetectionView = Utils.findRequiredView(view, R.id.rl_soundDetection, "field 'rl_soundDetection' and method 'onViewClicked'");
        careModeFragment.rl_soundDetection = Utils.castView(soundDetectionView, R.id.rl_soundDetection, "field 'rl_soundDetection'", RelativeLayout.class);
        this.viewSoundDetection = soundDetectionView;
        soundDetectionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                careModeFragment.onViewClicked(v);
            }
        });
        careModeFragment.tv_soundDetectionStatus = Utils.findRequiredViewAsType(view, R.id.tv_soundDetectionStatus, "field 'tv_soundDetectionStatus'", TextView.class);
        View humanoidFollowUpView = Utils.findRequiredView(view, R.id.rl_humanoidFollowUp, "field 'rl_humanoidFollowUp' and method 'onViewClicked'");
        careModeFragment.rl_humanoidFollowUp = Utils.castView(humanoidFollowUpView, R.id.rl_humanoidFollowUp, "field 'rl_humanoidFollowUp'", RelativeLayout.class);
        this.viewHumanoidFollowUp = humanoidFollowUpView;
        humanoidFollowUpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                careModeFragment.onViewClicked(v);
            }
        });
        careModeFragment.tv_humanoidFollowUpStatus = Utils.findRequiredViewAsType(view, R.id.tv_humanoidFollowUpStatus, "field 'tv_humanoidFollowUpStatus'", TextView.class);
        View maskFaceDetectionView = Utils.findRequiredView(view, R.id.rl_maskFaceDetection, "field 'rl_maskFaceDetection' and method 'onViewClicked'");
        careModeFragment.rl_maskFaceDetection = Utils.castView(maskFaceDetectionView, R.id.rl_maskFaceDetection, "field 'rl_maskFaceDetection'", RelativeLayout.class);
        this.viewMaskFaceDetection = maskFaceDetectionView;
        maskFaceDetectionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                careModeFragment.onViewClicked(v);
            }
        });
        careModeFragment.tv_maskFaceDetectionStatus = Utils.findRequiredViewAsType(view, R.id.tv_maskFaceDetectionStatus, "field 'tv_maskFaceDetectionStatus'", TextView.class);
        View privacyMaskingView = Utils.findRequiredView(view, R.id.rl_privacyMasking, "field 'rl_privacyMasking' and method 'onViewClicked'");
        careModeFragment.rl_privacyMasking = Utils.castView(privacyMaskingView, R.id.rl_privacyMasking, "field 'rl_privacyMasking'", RelativeLayout.class);
        this.viewPrivacyMasking = privacyMaskingView;
        privacyMaskingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                careModeFragment.onViewClicked(v);
            }
        });
        careModeFragment.tv_privacyMaskingStatus = Utils.findRequiredViewAsType(view, R.id.tv_privacyMaskingStatus, "field 'tv_privacyMaskingStatus'", TextView.class);
        // Bound without a listener, so taps on it are not routed through this binding.
        careModeFragment.tv_switchToThisMode = Utils.findRequiredViewAsType(view, R.id.tv_switchToThisMode, "field 'tv_switchToThisMode'", TextView.class);
    }

    /**
     * Can be called once per binding; a second call finds target null and throws
     * IllegalStateException instead of touching the fragment again.
     */
    @Override
    public void unbind() {
        CareModeFragment careModeFragment = this.target;
        if (careModeFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before any other work, so a repeated call fails at the null check
        // above.
        this.target = null;
        // Nulling the fragment's view fields lets the old view hierarchy be released while the
        // fragment object itself lives on; code that reads these fields after unbind gets null.
        careModeFragment.topbar = null;
        careModeFragment.rl_sleepCareMode = null;
        careModeFragment.rl_careSleepSubscript = null;
        careModeFragment.rl_liveRoomCareMode = null;
        careModeFragment.rl_careLiveRoomSubscript = null;
        careModeFragment.rl_cryingAndComforting = null;
        careModeFragment.tv_CryingAndComfortingStatus = null;
        careModeFragment.rl_virtualFence = null;
        careModeFragment.tv_virtualFenceStatus = null;
        careModeFragment.rl_soundDetection = null;
        careModeFragment.tv_soundDetectionStatus = null;
        careModeFragment.rl_humanoidFollowUp = null;
        careModeFragment.tv_humanoidFollowUpStatus = null;
        careModeFragment.rl_maskFaceDetection = null;
        careModeFragment.tv_maskFaceDetectionStatus = null;
        careModeFragment.rl_privacyMasking = null;
        careModeFragment.tv_privacyMaskingStatus = null;
        careModeFragment.tv_switchToThisMode = null;
        // Detaching listeners depends on all six view* fields being set, which holds whenever the
        // constructor returned normally.
        this.viewCryingAndComforting.setOnClickListener(null);
        this.viewCryingAndComforting = null;
        this.viewVirtualFence.setOnClickListener(null);
        this.viewVirtualFence = null;
        this.viewSoundDetection.setOnClickListener(null);
        this.viewSoundDetection = null;
        this.viewHumanoidFollowUp.setOnClickListener(null);
        this.viewHumanoidFollowUp = null;
        this.viewMaskFaceDetection.setOnClickListener(null);
        this.viewMaskFaceDetection = null;
        this.viewPrivacyMasking.setOnClickListener(null);
        this.viewPrivacyMasking = null;
    }
}
