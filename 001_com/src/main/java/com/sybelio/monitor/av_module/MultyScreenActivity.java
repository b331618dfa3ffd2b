package com.sybelio.monitor.av_module;

import android.os.Bundle;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.ui.views.MultipleVideoView;
import com.sybelio.monitor.ui.views.MultyRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches up to four of the user's cameras at once, one tile each in the quadrants of a
 * MultyRelativeLayout; a tile's back button closes the screen.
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
        MultyRelativeLayout grid = findViewById(R.id.frame_multipleActivity);
        List<CameraWrapper> cameras = CameraManager.getInstance().getCameras();
        for (int i = 0; i < cameras.size() && tiles.size() < MAX_TILES; i++) {
            CameraWrapper camera = cameras.get(i);
            if (camera.isApMode()) continue;
            MultipleVideoView tile = new MultipleVideoView(this);
            tile.setIndex(tiles.size());
            tile.setCameraWrapper(camera);
            tile.setOnBackListener(view -> finish());
            grid.addView(tile, tiles.size());
            tiles.add(tile);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (MultipleVideoView tile : tiles) {
            tile.startVideo();
        }
    }
}
