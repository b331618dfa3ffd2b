package com.sybelio.monitor.ui.views.bubble;

/**
 * Receives the adapter position of a tapped row that is not disabled.
 */
public interface BubbleListViewItemClick {
    void onClicker(int position);
}
