/*
 * Wraps one JADFeed as the shared feed-ad model. render starts SDK rendering, the price comes from
 * the feed's extra data (0 on any exception), and the adapter sets the view.
 */
package com.quamenia.adapter.jm;

import android.view.View;

import com.jd.ad.sdk.feed.JADFeed;

public class FeedAdData extends com.quamenia.advert.FeedAdData {
	private final JADFeed mAdvert;
	private View mAdView;

	public FeedAdData(JADFeed mAdvert) {
		this.mAdvert = mAdvert;
	}

	public float getEffectiveCPM() {
		try {
			return mAdvert.getExtra().getPrice();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public void render() {
		mAdvert.startRender();
	}

	@Override
	public View getAdView() {
		return mAdView;
	}

	public void setAdView(View mAdView) {
		this.mAdView = mAdView;
	}
}
