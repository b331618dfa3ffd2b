package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/** Horizontal gap of spaceDp between the choices of a row, none before the first. */
public class RecentlySelItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public RecentlySelItemDecoration(Context context, int spaceDp) {
        space = QMUIDisplayHelper.dp2px(context, spaceDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}
