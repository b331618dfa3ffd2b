/*
 * Describes one highlighted target: its area relative to a parent view, the shape and size of the
 * hole, and where the tip text and arrow go.
 */
package com.sybelio.monitor.ui.views.newguid;

import android.graphics.RectF;
import android.view.View;

public interface HighLight {

    RectF getRectF(View parent);

    float getRadius();

    int getRound();

    Shape getShape();

    String getTips();

    ArrowDirection getArrowDirection();

    /**
     * GuideLayout draws RECTANGLE, and any unlisted shape, as a plain rectangle.
     */
    enum Shape {
        CIRCLE,
        RECTANGLE,
        OVAL,
        ROUND_RECTANGLE
    }
}
