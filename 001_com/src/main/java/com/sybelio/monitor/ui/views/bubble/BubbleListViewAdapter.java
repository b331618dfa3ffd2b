/*
 * Shows a list of strings as popup menu rows, greying out the rows whose positions appear in
 * disablePosition and ignoring clicks on them, while a click on any other row passes its position
 * to the callback. Each holder remembers the text colours its layout started with, so a recycled
 * row that was once greyed can be restored.
 */
package com.sybelio.monitor.ui.views.bubble;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.monitor.R;

import java.util.List;

public class BubbleListViewAdapter extends RecyclerView.Adapter<BubbleListViewAdapter.MyViewHolder> {
    private Context context;
    private List<String> mData;
    private BubbleListViewItemClick bubbleListViewItemClick;
    /**
     * May be null, in which case every row is enabled; contains(position) boxes the int, so it
     * matches Integer entries by value.
     */
    private List<Integer> disablePosition;

    public BubbleListViewAdapter(Context context, List<String> mData, BubbleListViewItemClick bubbleListViewItemClick,List<Integer> disablePosition) {
        this.context = context;
        this.mData = mData;
        this.bubbleListViewItemClick = bubbleListViewItemClick;
        this.disablePosition = disablePosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_popup_listview_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Both branches set a colour because holders are recycled; without the else, a row reused
        // after showing a disabled position would stay grey.
        if (null != disablePosition && disablePosition.contains(position)) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.color_ccc));
        } else {
            holder.textView.setTextColor(holder.defaultTextColors);
        }
        holder.textView.setText(mData.get(position));
        holder.itemView.setOnClickListener(view -> {
            // The disabled check is repeated at click time so that a disabled row never reaches
            // the callback, even though it still receives touches.
            if (null != disablePosition && disablePosition.contains(position)) {
                return;
            }
            if (null != bubbleListViewItemClick)
                bubbleListViewItemClick.onClicker(position);
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ColorStateList defaultTextColors;

        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_content);
            // Read in the constructor, before any bind changes the colour, so it keeps the colours
            // set by the layout.
            defaultTextColors = textView.getTextColors();
        }
    }
}
