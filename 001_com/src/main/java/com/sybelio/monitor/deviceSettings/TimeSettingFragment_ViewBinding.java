/*
 * Binds the fragment's view fields by resource id and routes debounced clicks on the timezone row
 * to onViewClicked. unbind clears every binding and may be called only once.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class TimeSettingFragment_ViewBinding implements Unbinder {
    private TimeSettingFragment target;

    /**
     * Kept so unbind can detach the click listener from the timezone row.
     */
    private View rlTimezoneView;

    public TimeSettingFragment_ViewBinding(final TimeSettingFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails when the id is missing or the view has a different type; the quoted
        // text names the field in that error.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
        target.tvTimezone = Utils.findRequiredViewAsType(source, R.id.tv_timezone, "field 'tvTimezone'", TextView.class);
        target.rl_microphoneGain = Utils.findRequiredViewAsType(source, R.id.rl_microphoneGain, "field 'rl_microphoneGain'", RelativeLayout.class);
        target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
        target.tv_microphoneGain = Utils.findRequiredViewAsType(source, R.id.tv_microphoneGain, "field 'tv_microphoneGain'", TextView.class);
        target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seekBar_volume, "field 'seekBarVolume'", SeekBar.class);
        target.seekBar_microphoneGain = Utils.findRequiredViewAsType(source, R.id.seekBar_microphoneGain, "field 'seekBar_microphoneGain'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.rl_timezone, "method 'onViewClicked'");
        rlTimezoneView = view;
        // ButterKnife's debouncing listener drops clicks that follow too quickly after the
        // previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TimeSettingFragment target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.tvTimezone = null;
        target.rl_microphoneGain = null;
        target.tvVolume = null;
        target.tv_microphoneGain = null;
        target.seekBarVolume = null;
        target.seekBar_microphoneGain = null;

        // Removing the listener drops the reference that the anonymous listener holds to the
        // fragment.
        rlTimezoneView.setOnClickListener(null);
        rlTimezoneView = null;
    }
}
