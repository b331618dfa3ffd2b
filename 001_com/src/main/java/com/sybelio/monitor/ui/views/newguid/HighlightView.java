package com.sybelio.monitor.ui.views.newguid;

import android.graphics.RectF;
import android.view.View;

/**
 * Highlight around a view on screen, placed in the coordinates of the guide's parent.
 */
public class HighlightView implements HighLight {
    private final View mHole;
    private final Shape shape;
    private final int radius;
    private final int round;
    private final String tips;
    private final ArrowDirection arrowDirection;

    public HighlightView(View mHole, Shape shape, int radius, int round, String tips, ArrowDirection arrowDirection) {
        this.mHole = mHole;
        this.shape = shape;
        this.radius = radius;
        this.round = round;
        this.tips = tips;
        this.arrowDirection = arrowDirection;
    }

    @Override
    public RectF getRectF(View parent) {
        int[] holeLoc = new int[2];
        int[] parentLoc = new int[2];
        mHole.getLocationOnScreen(holeLoc);
        if (parent != null) parent.getLocationOnScreen(parentLoc);
        float left = holeLoc[0] - parentLoc[0];
        float top = holeLoc[1] - parentLoc[1];
        return new RectF(left, top, left + mHole.getWidth(), top + mHole.getHeight());
    }

    @Override
    public float getRadius() {
        return radius > 0 ? radius : Math.max(mHole.getWidth(), mHole.getHeight()) / 2f;
    }

    @Override
    public int getRound() {
        return round;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
    public String getTips() {
        return tips;
    }

    @Override
    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }
}
