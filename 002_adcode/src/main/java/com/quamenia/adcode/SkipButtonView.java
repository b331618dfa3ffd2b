/*
 * Round skip button whose text reads 跳过, optionally followed by a countdown number.
 */
package com.quamenia.adcode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 广告跳过按钮
 */
public class SkipButtonView extends RoundButtonLayout {
	public TextView skipText;
	public boolean hasCountdown;
	public SkipButtonView(Context context) {
		super(context);
	}
	@Override
	public void bindAd(AdInfo info, int number, int paddingSide) {
		// The base gets 45% of number as its paddingSide, while the incoming paddingSide becomes
		// the countdown shown: number=200 and paddingSide=5 pass 90 to super and display 跳过 5.
		super.bindAd(info, number, (int) (number * 0.45f));
		// The countdown shows when info or its detail is missing, or when skipMode is 0.
		this.hasCountdown = info == null || info.detail == null || info.detail.skipMode == 0;
		this.setTextNumber(paddingSide);
	}
	public void setTextNumber(int number) {
		// The null check covers calls made before initViews creates skipText.
		if (this.skipText != null) {
			if (!this.hasCountdown) {
				this.skipText.setText(String.format("跳过%s", ""));
			} else if (number > 0) {
				this.skipText.setText(String.format("跳过%s", " " + number));
			} else {
				this.skipText.setText(String.format("跳过%s", ""));
			}
		}
	}
	@Override
	public void initViews(int number, int paddingSide) {
		Context context = this.getContext();
		int color = Color.parseColor("#88000000");
		// The background receives half of paddingSide, and the text box is number wide and
		// paddingSide tall, with text at 45% of paddingSide.
		Drawable drawable = AdUtils2.createRoundBackground(paddingSide / 2, color);
		this.setBackground(drawable);
		this.skipText = new TextView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(number, paddingSide);
		params.gravity = Gravity.CENTER;
		this.skipText.setLayoutParams(params);
		this.skipText.setTextColor(Color.WHITE);
		this.skipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(paddingSide * 0.45));
		this.skipText.setGravity(Gravity.CENTER);
		this.addView(this.skipText);
	}
}
