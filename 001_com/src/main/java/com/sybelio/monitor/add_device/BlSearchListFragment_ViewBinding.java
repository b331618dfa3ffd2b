/*
 * Connects the fragment's annotated view fields to views found by id in the inflated layout, and
 * clears them again on unbind. The constructor looks up each required view and casts it to the
 * field's type, failing when an id is absent. unbind may run only once, after which every field is
 * null.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

import pl.droidsonroids.gif.GifImageView;

public class BlSearchListFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; a null value marks the bindings as already
     * cleared.
     */
    private BlSearchListFragment target;

    public BlSearchListFragment_ViewBinding(BlSearchListFragment target, View source) {
        this.target = target;

        // Each lookup names its field, so a missing or wrongly typed view fails with a message
        // pointing at that field.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
        target.gif_animation = Utils.findRequiredViewAsType(source, R.id.gif_animation, "field 'gif_animation'", GifImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ll_normal = Utils.findRequiredViewAsType(source, R.id.ll_normal, "field 'll_normal'", RelativeLayout.class);
        target.rl_error = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rl_error'", RelativeLayout.class);
        target.tv_errTryAgain = Utils.findRequiredViewAsType(source, R.id.tv_errTryAgain, "field 'tv_errTryAgain'", TextView.class);
        target.ll_bleClosed = Utils.findRequiredViewAsType(source, R.id.ll_bleClosed, "field 'll_bleClosed'", LinearLayout.class);
        target.tv_enableBle = Utils.findRequiredViewAsType(source, R.id.tv_enableBle, "field 'tv_enableBle'", TextView.class);
        target.tv_searchTips = Utils.findRequiredViewAsType(source, R.id.tv_searchTips, "field 'tv_searchTips'", TextView.class);
    }

    @Override
    public void unbind() {
        BlSearchListFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call hits the check above.
        this.target = null;

        target.topbar = null;
        target.gif_animation = null;
        target.recyclerView = null;
        target.ll_normal = null;
        target.rl_error = null;
        target.tv_errTryAgain = null;
        target.ll_bleClosed = null;
        target.tv_enableBle = null;
        target.tv_searchTips = null;
    }
}
