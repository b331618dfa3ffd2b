/*
 * Spaces RecyclerView grid items: each item gets the bottom margin, and each item that does not
 * end a row of vCount items also gets the right margin, with margins given in dp and converted to
 * pixels.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * RecyclerView 网格间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int leftMargin, rightMargin, topMargin, bottomMargin;
    private int vCount;

    public GridSpacingItemDecoration(Context context, int nBottomMargin, int nTopMargin, int nLeftMargin, int nRightMargin, int nVCount) {
        this.bottomMargin = QMUIDisplayHelper.dp2px(context, nBottomMargin);
        this.topMargin = QMUIDisplayHelper.dp2px(context, nTopMargin);
        this.leftMargin = QMUIDisplayHelper.dp2px(context, nLeftMargin);
        this.rightMargin = QMUIDisplayHelper.dp2px(context, nRightMargin);
        this.vCount = nVCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Positions become 1-based so that the last column gives a multiple of vCount; with vCount
        // 3, positions 0 and 1 get a right margin and 2 does not. A vCount of 0 makes the modulo
        // throw.
        int id = parent.getChildAdapterPosition(view) + 1;
        //item不为行尾时，设置右边距
        if (id % (vCount) != 0) {
            outRect.right = rightMargin;
        }
        outRect.bottom = bottomMargin;
    }
}
