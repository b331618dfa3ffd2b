/*
 * Binds ImageFile entries of a multitype grid to cells that show a Glide-loaded picture or, for
 * videos, a cached thumbnail with a play icon. A cell can also show a checkbox for multi-select.
 * The selection lives in checkedItems, one set shared by every cell. Checkbox listeners,
 * selectAllOrCancel and setCheckedItems change it, and getCheckedItems exposes it. When
 * showCheckBox is off, taps and long presses go to the OnSelectListener. When it is on, a tap
 * toggles the cell's checkbox instead. setShowCheckBox and selectAllOrCancel call getAdapter(), so
 * they need the binder to be registered with an adapter first.
 */
package com.sybelio.monitor.ui.adpter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.ThumbnailCacheUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;
import java.util.TreeSet;

import me.drakeet.multitype.ItemViewBinder;

public class ImageFileViewBinder extends ItemViewBinder<ImageFile, ImageFileViewBinder.ViewHolder> {

    /**
     * When true, every cell shows its checkbox and a tap toggles selection instead of reaching the
     * listener.
     */
    private boolean showCheckBox;

    //是否忽略回调
    private boolean ignore;

    /**
     * Membership, add and remove go through the TreeSet's ordering of ImageFile (compareTo), not
     * equals. setCheckedItems can replace this set wholesale.
     */
    private Set<ImageFile> checkedItems;


    private Bitmap thumbnail;

    private OnSelectListener listener;

    /**
     * A full data-set refresh is needed because every visible cell must rebind to pick up the new
     * checkbox visibility and click behaviour.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Select-all walks the adapter's whole item list, emitted on an io thread. Non-ImageFile
     * entries such as title strings are dropped. Adds happen on the main thread because of
     * observeOn, and doFinally refreshes the grid there too. For items ["title", f1, f2], f1 and
     * f2 are added. Cancel clears the set and refreshes synchronously.
     */
    public void selectAllOrCancel(boolean isSelectAll) {
        if (isSelectAll) {
            Observable.fromIterable(getAdapter().getItems())
                    .filter(new Predicate<Object>() {
                        @Override
                        public boolean test(Object o) throws Exception {
                            return o instanceof ImageFile;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            DebugUtils.error("doFinally" + Thread.currentThread().getName());
                            getAdapter().notifyDataSetChanged();
                        }
                    })
                    .subscribe(
                            new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    checkedItems.add((ImageFile) o);
                                }

                            });
        } else {
            checkedItems.clear();
            getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * The position passed to these callbacks is the one captured when the cell was last bound.
     */
    public interface OnSelectListener {
        void onCheckChange(int position, boolean isCheck, View view);

        void onClick(int position, View view);

        void onLongClick(int position, View view);
    }

    /**
     * The listener may be null: the click handlers check it before calling.
     */
    public ImageFileViewBinder(OnSelectListener listener) {
        this.listener = listener;
        checkedItems = new TreeSet<>();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_image_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ImageFile item) {
        // Read once per bind and closed over by the click and checkbox listeners below.
        final int position = getPosition(holder);
        //缩略图懒加载
        if (!item.isImage) {
            holder.ivPlayIcon.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.video_background2)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.video_background2).centerCrop();
            String thumbnail = ThumbnailCacheUtil.getThumbnail(item.path, item.fileName
                    , QMUIDisplayHelper.dp2px(App.context, 120), QMUIDisplayHelper.dp2px(App.context, 120));//根据视频文件全路径加文件名 生成该视频唯一的缓存key
            Glide.with(holder.imageView)
                    .load(thumbnail)
                    .apply(options).into(holder.imageView);
        } else {
            // INVISIBLE rather than GONE, so the cell layout keeps the same space for images and
            // videos.
            holder.ivPlayIcon.setVisibility(View.INVISIBLE);
            RequestOptions options = new RequestOptions()
                    .centerCrop();

            Glide.with(holder.imageView)
                    .load(item.file)
                    .apply(options).into(holder.imageView);
        }

        if (showCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
            ignore = true; //刷新视图时如果没有这个标志 可能会因为复用视图的原因 造成holder.checkbox状态变化清空 触发onCheckedChangeListener


            // On a recycled cell the listener from the previous bind is still attached, and it
            // closes over the previous item. Without the ignore flag, these setChecked calls would
            // add or remove that other item.
            if (checkedItems.contains(item)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }


            ignore = false;
            // Replaces the old listener so that changes now update this cell's item. ignore is one
            // binder-wide flag, already reset above, so real user toggles pass through.
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!ignore) {
                    if (isChecked) {
                        checkedItems.add(item);
                    } else {
                        checkedItems.remove(item);
                    }
                    DebugUtils.debug(position + "checkBox点击响应" + holder.checkBox.isChecked());
                }
            });
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }


        // In selection mode a tap flips the checkbox. That fires the listener above, which updates
        // checkedItems.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showCheckBox) {
                    if (listener != null) {
                        listener.onClick(position, v);
                    }
                } else {
                    DebugUtils.debug(position + "状态" + holder.checkBox.isChecked());
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    DebugUtils.debug(position + "状态" + holder.checkBox.isChecked());
                }
            }
        });
        // Always returns true, so a long press is consumed even in selection mode, where it does
        // nothing.
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!showCheckBox) {
                    if (listener != null) {
                        listener.onLongClick(position, v);
                    }
                }
                return true;
            }
        });

    }

    /**
     * A null argument empties the current set in place. Otherwise the caller's set becomes the
     * live selection by reference, so later edits show on both sides. No refresh is triggered
     * here.
     */
    public void setCheckedItems(TreeSet set) {
        if (set == null) {
            checkedItems.clear();
        } else {
            checkedItems = set;
        }
    }

    /**
     * Returns the live set, so callers see and affect later selection changes.
     */
    public Set<ImageFile> getCheckedItems() {
        return checkedItems;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    /**
     * Caches the thumbnail, checkbox and play-icon views looked up once per inflated cell.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private CheckBox checkBox;
        private ImageView ivPlayIcon;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            checkBox = (CheckBox) itemView.findViewById(R.id.cbx_select);
            ivPlayIcon = itemView.findViewById(R.id.iv_playIcon);
        }
    }
}
