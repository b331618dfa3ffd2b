/*
 * Builds the time-diary feed from a mixed list chosen by each bean's getItemType. Type 0 rows show
 * a day-only date heading, type 1 rows hold a horizontal nested list of images, and type 2 rows
 * show the first video's cover with a single or multiple badge. Image and video rows register
 * their parent layout with the adapter's child-click listener. A tap on any nested image is
 * forwarded as a click on its row's parent layout, so both kinds of tap reach one handler. The
 * nested strip only scrolls sideways when a row has more than four images.
 */
package com.sybelio.monitor.ui.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.TimeDiaryMainDataBean;
import com.sybelio.monitor.ui.views.ListSpacingItemDecoration2;
import com.sybelio.monitor.ui.views.OvalImageView;
import com.sybelio.monitor.utils.TimeUtil;

import java.util.List;

public class TimeDiaryMainAdapter extends BaseMultiItemQuickAdapter<TimeDiaryMainDataBean, BaseViewHolder> {

    /**
     * Kept from construction so each bind can build the nested layout manager and spacing
     * decoration.
     */
    private Context context;

    public TimeDiaryMainAdapter(List<TimeDiaryMainDataBean> iList, Context context) {
        super(iList);

        this.context = context;

        // convert fills only these three types; a bean reporting any other type is left as
        // inflated.
        addItemType(0, R.layout.item_time_diary_text);
        addItemType(1, R.layout.item_time_diary_image_list);
        addItemType(2, R.layout.item_time_diary_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TimeDiaryMainDataBean timeDiaryMainDataBean) {
        switch (timeDiaryMainDataBean.getItemType()) {
            case 0: {
                baseViewHolder
                        .setText(R.id.tv_timeTitle, TimeUtil.ms2DateOnlyDay(timeDiaryMainDataBean.time));
            }
            break;
            case 1: {
                RecyclerView imgRecyclerView = baseViewHolder.getView(R.id.imgRecyclerView);
                RelativeLayout rlMediaParent = baseViewHolder.getView(R.id.rl_mediaParent);
                // A null or empty image list hides the whole media block, so a recycled holder
                // never shows images left over from another row.
                if (timeDiaryMainDataBean.imageUrlList != null && !timeDiaryMainDataBean.imageUrlList.isEmpty()) {
                    rlMediaParent.setVisibility(View.VISIBLE);

                    // A fresh inner adapter and layout manager are made on every bind, replacing
                    // whatever a recycled holder carried, so the images and click forwarding match
                    // this row.
                    TimeDiaryImageAdapter recyclerAdapter = new TimeDiaryImageAdapter();
                    MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                    //当图片列表大于4张的时候，默认加载到第一个图片的位置，用户向右滑动才能继续查看其余的图片
                    layoutManager.setIscanScrollHorizontally(timeDiaryMainDataBean.imageUrlList.size() > 4);

                    // Recycled holders keep their decorations, so without this loop each bind
                    // would stack another spacing and widen the gaps every time the row is reused.
                    while (imgRecyclerView.getItemDecorationCount() > 0) {
                        imgRecyclerView.removeItemDecorationAt(0); //删除所有item之间的分隔线。
                    }
                    imgRecyclerView.addItemDecoration(new ListSpacingItemDecoration2(context, 0, 0, 3, 0));

                    imgRecyclerView.setLayoutManager(layoutManager);
                    imgRecyclerView.setAdapter(recyclerAdapter);
                    recyclerAdapter.setNewData(timeDiaryMainDataBean.imageUrlList);
                    // The size check drops clicks that arrive after the inner data shrank, and any
                    // exception thrown while forwarding is caught and ignored.
                    recyclerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                        if (position >= recyclerAdapter.getData().size()) {
                            return;
                        }

                        //点击两个item效果一样
                        try {
                            switch (view.getId()) {
                                case R.id.ovalImage: {
                                    // callOnClick runs the listener registered on rl_mediaParent
                                    // below, so an image tap reaches the outer child-click handler
                                    // as a tap on the media area.
                                    rlMediaParent.callOnClick();
                                }
                                break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                        }
                    });
                    baseViewHolder.addOnClickListener(R.id.rl_mediaParent);
                } else {
                    rlMediaParent.setVisibility(View.GONE);
                }
            }
            break;
            case 2: {
                // With no videos the whole row is hidden; otherwise the first video's cover stands
                // for the row.
                if (timeDiaryMainDataBean.videoUrlList == null || timeDiaryMainDataBean.videoUrlList.isEmpty()) {
                    baseViewHolder.getView(R.id.rl_parent).setVisibility(View.GONE);
                } else {
                    baseViewHolder.getView(R.id.rl_parent).setVisibility(View.VISIBLE);

                    OvalImageView videoIv = baseViewHolder.getView(R.id.img_video);
                    ImageView singleVideoIv = baseViewHolder.getView(R.id.img_singleVideo);
                    ImageView multipleVideoIv = baseViewHolder.getView(R.id.img_multipleVideo);

                    String videoImgUrl = timeDiaryMainDataBean.videoUrlList.get(0).getRealOssPath();
                    RequestOptions videoOptions = new RequestOptions()
                            .error(R.drawable.col_f9_oval)
                            .placeholder(R.drawable.col_f9_oval)
                            .centerCrop();
                    Glide.with(videoIv).load(videoImgUrl).apply(videoOptions).into(videoIv);
                    // Exactly one badge shows: a list of 1 shows the single icon, and a list of 2
                    // or more shows the multiple icon.
                    singleVideoIv.setVisibility(timeDiaryMainDataBean.videoUrlList.size() < 2 ? View.VISIBLE : View.GONE);
                    multipleVideoIv.setVisibility(timeDiaryMainDataBean.videoUrlList.size() > 1 ? View.VISIBLE:View.GONE);

                    baseViewHolder
                            .addOnClickListener(R.id.rl_parent);
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * 自定义布局管理器
     */
    private class MyLinearLayoutManager extends LinearLayoutManager {

        /**
         * Defaults to true, so a manager that is never told otherwise scrolls like a plain
         * LinearLayoutManager; RecyclerView asks canScrollHorizontally before accepting a sideways
         * drag.
         */
        private boolean Iscan = true;

        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollHorizontally() {
            return Iscan;
        }

        /**
         * Set from the image count: 5 images gives true and the strip can be swiped, while 4 or
         * fewer gives false and the strip stays put.
         */
        public void setIscanScrollHorizontally(boolean shouldBool) {
            Iscan = shouldBool;
        }
    }
}
