package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/** Leaves spaceDp between list rows and around the list. */
public class ListSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ListSpacingItemDecoration(Context context, int spaceDp) {
        space = QMUIDisplayHelper.dp2px(context, spaceDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = space;
        outRect.right = space;
        outRect.top = position == 0 ? space : 0;
        outRect.bottom = space;
    }
}
