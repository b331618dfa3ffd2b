/*
 * Supplies a horizontal ruler as a fixed strip of 146 RecyclerView cells, each wrapping a
 * RulerItemView from the item_ruler layout. The first and last cells are spacers half the screen
 * wide, while interior cells are zoom + 100 pixels wide, get their position as time index and
 * share the time slot list. The zoom, scale mode, slot list and height setters each store the
 * value and call notifyDataSetChanged so every visible cell is rebound. setRulerType and setWidth
 * only store a value, so they apply on the next bind.
 */
package com.sybelio.monitor.ui.views.ruler;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.ruler.bean.ScaleMode;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.ui.views.ruler.utils.CUtils;

import java.util.ArrayList;
import java.util.List;

public class RulerAdapter extends RecyclerView.Adapter<RulerAdapter.RulerViewHolder> {

    private static final String TAG = "RulerAdapter22388";
    /**
     * Screen width in pixels, read from the default display in the constructor; only the end
     * spacers use it, at half.
     */
    private int width;
    private Context context;
    private float zoom;
    /**
     * Cell height in pixels, starting at 96dp converted by CUtils.
     */
    private int viewHeight = CUtils.dip2px(96);

    /**
     * Owned by the adapter: setVedioTimeSlot copies entries into it, and getVedioTimeSlot hands
     * out this same list.
     */
    private List<TimeSlot> vedioTimeSlot = new ArrayList<>();
    private ScaleMode scaleMode = ScaleMode.KEY_HOUSE;
    private int orientation = 2;

    public RulerAdapter(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        width = outPoint.x;
        int height = outPoint.y;
    }

    @NonNull
    @Override
    public RulerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RulerViewHolder(View.inflate(context, R.layout.item_ruler, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RulerViewHolder holder, int position) {
        // Shadows the width field; for example, a zoom of 50 gives interior cells 150 pixels.
        int width = (int) (this.zoom + 100);

        holder.view.setRulerStyleType(rulerType);
        // With 146 items, positions 0 and 145 are the first and last cells.
        if (position == 0||position==145) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, viewHeight);
            holder.parentView.setLayoutParams(params);
            holder.view.setCurTimeIndex(10000);
            holder.view.setScaleMode(scaleMode);
            RecyclerView.LayoutParams params2 = new RecyclerView.LayoutParams(this.width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This replaces the params set above, so the spacer ends up half the screen wide with
            // wrap-content height.
            holder.parentView.setLayoutParams(params2);
            // postInvalidate only schedules a redraw, so the height set on the next line is
            // already in place when drawing happens.
            holder.view.postInvalidate();
            holder.view.setViewHeight(viewHeight);
        } else {
            //非首尾项设置高度
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, viewHeight);
            holder.parentView.setLayoutParams(params);
            holder.view.setCurTimeIndex(position);
            holder.view.setScaleMode(scaleMode);
            holder.view.setVedioTimeSlot(vedioTimeSlot);
            RecyclerView.LayoutParams params1 = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.parentView.setLayoutParams(params1);
            holder.view.postInvalidate();
            holder.view.setViewHeight(viewHeight);
        }

    }

    public void setVedioTimeSlot(List<TimeSlot> slotList) {
        this.vedioTimeSlot.clear();
        this.vedioTimeSlot.addAll(slotList);
        notifyDataSetChanged();
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        notifyDataSetChanged();
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
        notifyDataSetChanged();

    }

    public void setViewHeight(int viewHeight) {
        // A larger new height sets orientation to 2; an equal or smaller one sets it to 1.
        if (this.viewHeight<viewHeight){
            orientation = 2;
        }else {
            orientation = 1;
        }


        this.viewHeight = viewHeight;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count never changes, so the spacer checks in onBindViewHolder stay valid.
        return 146;
    }

    class RulerViewHolder extends RecyclerView.ViewHolder {
        private RulerItemView view;
        private View parentView;

        public RulerViewHolder(View itemView) {
            super(itemView);
            this.parentView = itemView;
            this.view = itemView.findViewById(R.id.riv_ruler_item);
        }
    }

    public List<TimeSlot> getVedioTimeSlot() {
        return vedioTimeSlot;
    }

    public int getWidth() {
        return width;
    }

    private int rulerType;

    public void setRulerType(int rulerType) {
        this.rulerType = rulerType;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
