/*
 * Runs a one-time, multi-page guide overlay on top of a target view. show stores a per-key flag in
 * shared preferences so each key is shown at most once, then makes sure the target is a
 * FrameLayout, wrapping it in a new one if needed. After the next layout pass it adds a full-size
 * GuideLayout for the first page. Each GuideLayout calls back through GuideEvent.removeParent when
 * tapped, and the controller removes it and adds the next page until the list runs out. Pages must
 * be added with addGuidePage before show runs its posted step.
 */
package com.sybelio.monitor.ui.views.newguid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sybelio.monitor.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideController implements GuideEvent {

    private FrameLayout mParentView;
    private GuideLayout currentLayout;
    /**
     * Index into guidePages of the page currently on screen; it goes past the last index once the
     * guide ends.
     */
    private int current;

    private List<GuidePage> guidePages = new ArrayList<>();
    private Activity activity;
    /**
     * Position the wrapped target held in its original parent, or -1 when it was not found there.
     */
    private int indexOfChild = -1;

    public static GuideController newInstance() {
        return new GuideController();
    }

    public GuideController addGuidePage(GuidePage guidePage) {
        guidePages.add(guidePage);
        return this;
    }

    public void show(View targetView, String key, Activity activity) {
        // The flag is written before anything is shown. With key "home" the preference
        // "GUIDE_home" becomes true, and later calls with that key do nothing even if this showing
        // fails.
        if (!SharedPreferencesUtil.getBoolean(activity, "GUIDE_" + key, false)) {
            SharedPreferencesUtil.setBoolean(activity, "GUIDE_" + key, true);
            GuideController.this.activity = activity;
            // A null target means the activity's content view, so the overlay covers the whole
            // screen.
            if (targetView == null) {
                targetView = activity.findViewById(android.R.id.content);
            }
            if (targetView instanceof FrameLayout) {
                mParentView = ((FrameLayout) targetView);
            } else {
                // Swaps a non-FrameLayout target for a FrameLayout at the same index with the same
                // layout params, then puts the target inside it. The overlay can then be stacked
                // above the target. The target must already have a parent.
                FrameLayout frameLayout = new FrameLayout(GuideController.this.activity);
                ViewGroup parent = (ViewGroup) targetView.getParent();
                indexOfChild = parent.indexOfChild(targetView);
                parent.removeView(targetView);
                if (indexOfChild >= 0) {
                    parent.addView(frameLayout, indexOfChild, targetView.getLayoutParams());
                } else {
                    parent.addView(frameLayout, targetView.getLayoutParams());
                }
                // The target now fills its wrapper, which in turn takes over the target's old size
                // and position.
                frameLayout.addView(targetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mParentView = frameLayout;
            }
            // Posting waits until the views are laid out, so the highlight rectangles have real
            // positions. The empty-list check also runs here, so the exception surfaces on the UI
            // thread rather than from show.
            mParentView.post(() -> {
                if (guidePages == null || guidePages.isEmpty()) {
                    throw new IllegalStateException("there is no guide to show!! Please add at least one Page.");
                }
                current = 0;
                showGuidePage();
            });
        }
    }

    /**
     * Each page gets a fresh GuideLayout added last, so it draws above the target and takes the
     * touches.
     */
    private void showGuidePage() {
        GuidePage guidePage = guidePages.get(current);
        GuideLayout guideLayout = new GuideLayout(activity, guidePage, GuideController.this);
        mParentView.addView(guideLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        currentLayout = guideLayout;
    }

    @Override
    public void removeParent() {
        if(currentLayout != null) {
            if (mParentView != null && mParentView.indexOfChild(currentLayout) >= 0) {
                mParentView.post(() -> {
                    mParentView.removeView(currentLayout);
                    // With 3 pages, current moves 0→1→2; after the third tap it becomes 3, which
                    // is greater than size-1 = 2, so no page follows and the overlay is gone.
                    current++;
                    if (guidePages != null && guidePages.size()-1 >= current) {
                        showGuidePage();
                    }
                });
            }
        }
    }
}
