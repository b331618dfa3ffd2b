/*
 * Binds each time-diary element to a row that shows its image. Glide loads the image from the path
 * getRealOssPath returns and crops it to fill the view, showing a flat placeholder while loading
 * and on error. Taps on the image go to the adapter's child-click listener, which
 * TimeDiaryMainAdapter uses to forward them to the enclosing row.
 */
package com.sybelio.monitor.ui.adpter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.TimeDiaryElementBean;

public class TimeDiaryImageAdapter extends BaseQuickAdapter<TimeDiaryElementBean, BaseViewHolder> {
    public TimeDiaryImageAdapter() {
        super(R.layout.item_time_diary_image);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TimeDiaryElementBean timeDiaryElementBean) {
        ImageView ovalImage = baseViewHolder.getView(R.id.ovalImage);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.col_f9_oval)
                .placeholder(R.drawable.col_f9_oval)
                .centerCrop();
        Glide.with(ovalImage).load(timeDiaryElementBean.getRealOssPath()).apply(options).into(ovalImage);

        baseViewHolder.addOnClickListener(R.id.ovalImage);
    }

}
