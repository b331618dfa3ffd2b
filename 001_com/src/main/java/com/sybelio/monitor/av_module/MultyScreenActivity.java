package com.sybelio.monitor.av_module;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.ui.views.MultipleVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Several cameras live at once: up to four of the user's cameras, a quarter of the screen each.
 * A tile's full-screen button gives it the whole screen and hides the others until it is made
 * small again; a tile's back button closes the screen.
 */
public class MultyScreenActivity extends BaseActivity {
    private static final int MAX_TILES = 4;
    private final List<MultipleVideoView> tiles = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_multiple;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        PercentRelativeLayout frame = findViewById(R.id.frame_multipleActivity);
        List<CameraWrapper> cameras = CameraManager.getInstance().getCameras();
        for (int i = 0; i < cameras.size() && i < MAX_TILES; i++) {
            MultipleVideoView tile = new MultipleVideoView(this);
            PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(0, 0);
            params.getPercentLayoutInfo().widthPercent = 0.499f;
            params.getPercentLayoutInfo().heightPercent = 0.499f;
            if (i % 2 == 1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            if (i >= 2) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            tile.setIndex(i);
            tile.setInitialParams(params);
            tile.setLayoutParams(params);
            tile.setOnBackListener(view -> finish());
            tile.setOnSizeChangeListener((view, size, index) -> {
                for (MultipleVideoView other : tiles) {
                    if (other != tiles.get(index)) {
                        other.changeScreenSize(size == 2 ? 0 : 1);
                    }
                }
            });
            frame.addView(tile);
            tile.setCameraWrapper(cameras.get(i));
            tiles.add(tile);
        }
    }
}
