package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/** Gives every row the same margins, in dp: left, top, right, bottom. */
public class ListSpacingItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int left, top, right, bottom;

    public ListSpacingItemDecoration2(Context context, int leftDp, int topDp, int rightDp, int bottomDp) {
        left = QMUIDisplayHelper.dp2px(context, leftDp);
        top = QMUIDisplayHelper.dp2px(context, topDp);
        right = QMUIDisplayHelper.dp2px(context, rightDp);
        bottom = QMUIDisplayHelper.dp2px(context, bottomDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
