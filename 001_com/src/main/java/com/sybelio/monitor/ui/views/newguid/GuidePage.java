/*
 * Holds one guide page's highlights and mask colour. addHighLight wraps each target view and its
 * drawing options in a HighlightView, and GuideLayout later reads the list and colour to draw the
 * page.
 */
package com.sybelio.monitor.ui.views.newguid;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private List<HighLight> highLights = new ArrayList<>();
    /**
     * 0 by default, which GuideLayout replaces with its default dim colour.
     */
    private int backgroundColor;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * Highlights are drawn in the order they are added; radius applies only to CIRCLE and round
     * only to ROUND_RECTANGLE.
     */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int radius, int round, String tips, ArrowDirection arrowDirection) {
        HighlightView highlightView = new HighlightView(view, shape, radius, round, tips, arrowDirection);
        highLights.add(highlightView);
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns the live list, so changes made by a caller affect what is drawn.
     */
    public List<HighLight> getHighLights() {
        return highLights;
    }

    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

}
