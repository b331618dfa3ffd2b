/*
 * Loads SD-card pictures into a grid through Glide. Each item string is handed to Glide as the
 * source, and the image is center-cropped.
 */
package com.sybelio.monitor.ui.adpter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.utils.DebugUtils;

public class SdcardPictureListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The layout is chosen by the caller and must contain an iv_image ImageView, which convert
     * looks up.
     */
    public SdcardPictureListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        DebugUtils.debug("开始加载Sd卡图片");
        RequestOptions options = new RequestOptions()
                .centerCrop();
        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(imageView)
                .load(item)
                .apply(options).into(imageView);
    }
}
