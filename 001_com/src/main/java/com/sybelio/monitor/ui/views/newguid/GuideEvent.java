/*
 * GuideLayout uses this to tell its owner that the current page was tapped away.
 */
package com.sybelio.monitor.ui.views.newguid;

public interface GuideEvent {
    void removeParent();
}
