/*
 * Binds VideoPlayFragment's view fields from an inflated layout and routes clicks on the
 * play/pause switch and the landscape toggle to its onViewClicked. The constructor does all the
 * binding, and unbind undoes it once, clearing the fragment's fields and the click listeners.
 */
package com.sybelio.monitor.babyCamera.timeDiary;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.ScaleView;

public class VideoPlayFragment_ViewBinding implements Unbinder {
    private VideoPlayFragment target;
    
    private View imgVideoSwitchView;
    private View imgLandscapeScreenView;
    
    public VideoPlayFragment_ViewBinding(VideoPlayFragment target, View source) {
        this.target = target;
        
        // Each required lookup fails if the id is absent from the layout or the view is of the
        // wrong type.
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", ScaleView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_videoSwitch, "field 'img_videoSwitch' and method 'onViewClicked'");
        target.img_videoSwitch = Utils.castView(view, R.id.img_videoSwitch, "field 'img_videoSwitch'", ImageView.class);
        // The view is kept so unbind can detach its listener.
        imgVideoSwitchView = view;
        // DebouncingOnClickListener ignores clicks that follow another too quickly, so one tap
        // yields one onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.tv_totalTime = Utils.findRequiredViewAsType(source, R.id.tv_totalTime, "field 'tv_totalTime'", TextView.class);
        target.tv_currentTime = Utils.findRequiredViewAsType(source, R.id.tv_currentTime, "field 'tv_currentTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_landscapeScreen, "field 'img_landscapeScreen' and method 'onViewClicked'");
        target.img_landscapeScreen = Utils.castView(view, R.id.img_landscapeScreen, "field 'img_landscapeScreen'", ImageView.class);
        imgLandscapeScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }
    
    @Override
    public void unbind() {
        VideoPlayFragment target = this.target;
        // A second unbind throws, since target was cleared by the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        // After this the fragment's view fields are null, which is why its delayed and polling
        // callbacks check them before use.
        target.img_back = null;
        target.surfaceView = null;
        target.img_videoSwitch = null;
        target.seekBar = null;
        target.tv_totalTime = null;
        target.tv_currentTime = null;
        target.img_landscapeScreen = null;
        
        imgVideoSwitchView.setOnClickListener(null);
        imgVideoSwitchView = null;
        imgLandscapeScreenView.setOnClickListener(null);
        imgLandscapeScreenView = null;
    }
}
