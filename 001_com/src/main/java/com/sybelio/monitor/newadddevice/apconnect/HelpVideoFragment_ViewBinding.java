/*
 * Butter Knife binding that finds each view by id and assigns it to the fragment's fields; Utils
 * throws if a required view is missing. Taps on the play icon and on the texture view go to
 * onViewClicked through debouncing listeners. unbind clears every bound field and both listeners,
 * and calling it a second time throws IllegalStateException.
 */
package com.sybelio.monitor.newadddevice.apconnect;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.ScaleView;

public class HelpVideoFragment_ViewBinding implements Unbinder {
    private HelpVideoFragment target;

    /**
     * These views are kept so that unbind can detach their click listeners.
     */
    private View viewIvPlay;
    private View viewTextureView;

    public HelpVideoFragment_ViewBinding(final HelpVideoFragment target, View source) {
        this.target = target;

        View view;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
        // The view is looked up once and used both for the typed field and for the listener; the
        // text names the field and method for error messages.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onViewClicked'");
        target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
        viewIvPlay = view;
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_currentDuration = Utils.findRequiredViewAsType(source, R.id.tv_currentDuration, "field 'tv_currentDuration'", TextView.class);
        target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.textureView, "field 'textureView' and method 'onViewClicked'");
        target.textureView = Utils.castView(view, R.id.textureView, "field 'textureView'", ScaleView.class);
        viewTextureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ll_control = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'll_control'", LinearLayout.class);
        target.rl_videoView = Utils.findRequiredViewAsType(source, R.id.rl_videoView, "field 'rl_videoView'", RelativeLayout.class);
        target.rl_download = Utils.findRequiredViewAsType(source, R.id.rl_download, "field 'rl_download'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HelpVideoFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.iv_play = null;
        target.tv_currentDuration = null;
        target.tv_duration = null;
        target.seekBar = null;
        target.textureView = null;
        target.ll_control = null;
        target.rl_videoView = null;
        target.rl_download = null;

        // Detaching the listeners drops the views' references to the fragment.
        viewIvPlay.setOnClickListener(null);
        viewIvPlay = null;
        viewTextureView.setOnClickListener(null);
        viewTextureView = null;
    }
}
