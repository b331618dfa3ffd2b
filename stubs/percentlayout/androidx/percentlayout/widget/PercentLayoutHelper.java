// Stands in for androidx.percentlayout's PercentLayoutHelper (not served here): sizes and margins
// of children given as fractions of the parent's size, set in code through PercentLayoutInfo.
package androidx.percentlayout.widget;

import android.view.View;
import android.view.ViewGroup;

public class PercentLayoutHelper {
    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /** Fractions (0..1) of the parent's width or height; a negative one is not used. */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;
        public float aspectRatio;

        final ViewGroup.MarginLayoutParams preserved = new ViewGroup.MarginLayoutParams(0, 0);

        /** Sets the child's size and margins from the fractions, keeping what they were. */
        public void fillMarginLayoutParams(ViewGroup.MarginLayoutParams params, int widthHint, int heightHint) {
            preserved.width = params.width;
            preserved.height = params.height;
            preserved.leftMargin = params.leftMargin;
            preserved.topMargin = params.topMargin;
            preserved.rightMargin = params.rightMargin;
            preserved.bottomMargin = params.bottomMargin;
            if (widthPercent >= 0) {
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(heightHint * heightPercent);
            }
            if (leftMarginPercent >= 0) {
                params.leftMargin = Math.round(widthHint * leftMarginPercent);
            }
            if (topMarginPercent >= 0) {
                params.topMargin = Math.round(heightHint * topMarginPercent);
            }
            if (rightMarginPercent >= 0) {
                params.rightMargin = Math.round(widthHint * rightMarginPercent);
            }
            if (bottomMarginPercent >= 0) {
                params.bottomMargin = Math.round(heightHint * bottomMarginPercent);
            }
            if (aspectRatio > 0) {
                if (widthPercent >= 0 && heightPercent < 0) {
                    params.height = Math.round(params.width / aspectRatio);
                } else if (heightPercent >= 0 && widthPercent < 0) {
                    params.width = Math.round(params.height * aspectRatio);
                }
            }
        }

        public void restoreMarginLayoutParams(ViewGroup.MarginLayoutParams params) {
            params.width = preserved.width;
            params.height = preserved.height;
            params.leftMargin = preserved.leftMargin;
            params.topMargin = preserved.topMargin;
            params.rightMargin = preserved.rightMargin;
            params.bottomMargin = preserved.bottomMargin;
        }
    }

    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams && params instanceof ViewGroup.MarginLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.fillMarginLayoutParams((ViewGroup.MarginLayoutParams) params, width, height);
                }
            }
        }
    }

    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams && params instanceof ViewGroup.MarginLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.restoreMarginLayoutParams((ViewGroup.MarginLayoutParams) params);
                }
            }
        }
    }
}
