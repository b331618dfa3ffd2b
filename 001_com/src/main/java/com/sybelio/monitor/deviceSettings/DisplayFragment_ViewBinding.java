/*
 * Binds the nine views in a DisplayFragment's layout to its fields, and a lookup that finds no
 * view or a view of the wrong type throws with the quoted field description in its message. No
 * listeners are attached here, because DisplayFragment sets its own in initView, so unbind only
 * clears the fields and its target reference.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.xw.repo.BubbleSeekBar;

public class DisplayFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null target means the bindings were already cleared.
     */
    private DisplayFragment target;

    public DisplayFragment_ViewBinding(DisplayFragment target, View source) {
        this.target = target;

        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
        target.cbxReverse = Utils.findRequiredViewAsType(source, R.id.cbx_reverse, "field 'cbxReverse'", CheckBox.class);
        target.rlReverseScreen = Utils.findRequiredViewAsType(source, R.id.rl_reverseScreen, "field 'rlReverseScreen'", RelativeLayout.class);
        target.tvVideoQuality = Utils.findRequiredViewAsType(source, R.id.tv_videoQuality, "field 'tvVideoQuality'", TextView.class);
        target.rlVideoQuality = Utils.findRequiredViewAsType(source, R.id.rl_videoQuality, "field 'rlVideoQuality'", RelativeLayout.class);
        target.seekBarVideo = Utils.findRequiredViewAsType(source, R.id.seekBar_video, "field 'seekBarVideo'", BubbleSeekBar.class);
        target.rlVolume = Utils.findRequiredViewAsType(source, R.id.rl_volume, "field 'rlVolume'", RelativeLayout.class);
        target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
        target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seekBar_volume, "field 'seekBarVolume'", BubbleSeekBar.class);
    }

    @Override
    public void unbind() {
        DisplayFragment target = this.target;
        // A second unbind fails here rather than clearing fields on an object that is no longer
        // bound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the fragment's reply handlers see null views and skip their UI
        // updates.
        target.topbar = null;
        target.cbxReverse = null;
        target.rlReverseScreen = null;
        target.tvVideoQuality = null;
        target.rlVideoQuality = null;
        target.seekBarVideo = null;
        target.rlVolume = null;
        target.tvVolume = null;
        target.seekBarVolume = null;
    }
}
