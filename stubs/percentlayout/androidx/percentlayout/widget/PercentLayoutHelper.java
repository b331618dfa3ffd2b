package androidx.percentlayout.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for androidx.percentlayout (not served by the registry): the percent sizes and margins
 * of a child, applied against the parent's size before each measure. Only the members the app uses.
 */
public class PercentLayoutHelper {
    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /** Sizes each child that has percent values from the parent's measure specs. */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentRelativeLayout.LayoutParams) {
                ((PercentRelativeLayout.LayoutParams) params).getPercentLayoutInfo().fillLayoutParams(params, width, height);
            }
        }
    }

    /** The percent values of one child; a value below 0 is not set. */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;
        public float aspectRatio;

        public void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            if (widthPercent >= 0) {
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(heightHint * heightPercent);
            }
            if (aspectRatio > 0) {
                if (widthPercent >= 0 && heightPercent < 0) {
                    params.height = Math.round(params.width / aspectRatio);
                } else if (heightPercent >= 0 && widthPercent < 0) {
                    params.width = Math.round(params.height * aspectRatio);
                }
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
                if (leftMarginPercent >= 0) m.leftMargin = Math.round(widthHint * leftMarginPercent);
                if (topMarginPercent >= 0) m.topMargin = Math.round(heightHint * topMarginPercent);
                if (rightMarginPercent >= 0) m.rightMargin = Math.round(widthHint * rightMarginPercent);
                if (bottomMarginPercent >= 0) m.bottomMargin = Math.round(heightHint * bottomMarginPercent);
            }
        }
    }
}
