/*
 * Chooses the side and the above or below placement of a highlight's tip.
 */
package com.sybelio.monitor.ui.views.newguid;

public enum ArrowDirection {
    LEFT_BOTTOM,
    RIGHT_BOTTOM,
    LEFT_TOP,
    RIGHT_TOP,
}
