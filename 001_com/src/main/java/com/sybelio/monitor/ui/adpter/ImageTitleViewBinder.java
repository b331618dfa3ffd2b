/*
 * Binds plain String entries of a multitype list to a single title TextView. It sits beside
 * ImageFileViewBinder, whose select-all skips non-ImageFile entries such as these titles.
 */
package com.sybelio.monitor.ui.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.monitor.R;

import me.drakeet.multitype.ItemViewBinder;

public class ImageTitleViewBinder extends ItemViewBinder<String, ImageTitleViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_image_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        holder.textView.setText(item);
    }

    /**
     * Holds the title TextView found once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
        }
    }
}
