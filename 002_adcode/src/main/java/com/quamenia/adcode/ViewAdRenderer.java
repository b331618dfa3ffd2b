/*
 * Renders an ad into a container. It first adds an empty full-size RelativeLayout, then lets
 * AdUtils2.runOnView run a task that builds the ad view into it.
 */
package com.quamenia.adcode;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告渲染器
 */
public class ViewAdRenderer extends AdRenderer {
	public ViewAdRenderer(AdInfo adInfo) {
		super(adInfo);
	}
	@Override
	public void render(ViewGroup ctr) {
		final RelativeLayout container = new RelativeLayout(ctr.getContext());
		ctr.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		AdUtils2.runOnView(ctr, new Runnable() {
			@Override
			public void run() {
				List<View> views = null;
				try {
					View view = AdValidator.buildView(container.getContext(), adInfo, container);
					if (view != null) {
						views = new ArrayList<View>();
						views.add(view);
					}
				} catch (Exception e) {
				} finally {
					// This call sits in finally, so deliverViews runs on success and failure
					// alike. It receives a one-element list, or null when buildView returns null
					// or throws.
					deliverViews(views);
				}
			}
		});
	}
}
