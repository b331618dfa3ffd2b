/*
 * Shows a GalleryFragment in the frame_gallery container. beforeInit reads the image path list and
 * the start position from the Intent, and initView passes both to the fragment under the same
 * keys. Unlike the other host pages, the fragment is only added and not pushed with addToStack.
 */
package com.sybelio.monitor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.ui.fragments.GalleryFragment;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FragmentHelper;

import java.util.ArrayList;

public class ImageGalleryActivity extends BaseActivity {
    @BindView(R.id.frame_gallery)
    FrameLayout frameGallery;
    /**
     * These keys name both the launching Intent's extras and the fragment's arguments.
     */
    public static final String IMAGE_LIST="image_list";
    public static final String IMAGE_POSITIN="image_positin";
    public static final String SHOW_DELETE="show_delete";
    /**
     * Null when the Intent carries no image_list extra; that null is passed on to the fragment.
     */
    private ArrayList<String> data;
    private int index;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_image_gallery;
    }



    @Override
    protected void initView(Bundle savedInstanceState) {
        fragmentHelper=new FragmentHelper(getSupportFragmentManager(),R.id.frame_gallery);
        GalleryFragment fragment=new GalleryFragment();
        Bundle bundle=new Bundle();
        bundle.putStringArrayList(IMAGE_LIST,data);
        bundle.putInt(IMAGE_POSITIN,index);
        fragment.setArguments(bundle);
        fragmentHelper.addFragment(fragment);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        Intent intent = getIntent();
        if (intent!=null){
            data = intent.getStringArrayListExtra(IMAGE_LIST);
            // Defaults to 0, the first image, when the position extra is missing.
            index = intent.getIntExtra(IMAGE_POSITIN,0);
            DebugUtils.error(index);
        }
    }
}
