/*
 * Builds and sizes a card-style ad view: a media area with a bottom gradient text overlay, a top
 * developer line and a close button, above an optional row holding an icon, a title, a description
 * and action text. createView must run first, because updateVisibility reads the overlay text
 * views without null checks. applyScale sizes the parts in pixels from a single width.
 * updateVisibility binds the ad content and decides which sections show. The public view fields
 * are the state these three methods share.
 */
package com.quamenia.adcode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 卡片样式
 */
public class AdCardView extends BaseAdView {
	/**
	 * Each field is created in createView and is null before it runs, which is why applyScale
	 * checks each one before use.
	 */
	public LinearLayout rootLayout;
	public FrameLayout mediaContainer;
	public LinearLayout textContainer;
	public LinearLayout infoRow;
	public ImageView iconView;
	public TextView titleView;
	public TextView descView;
	public DeveloperInfoView developerView;
	public AdCardView(Context context, AdItem info, AdConfig cfg, float opp) {
		super(context, info, cfg, opp);
		// An opp below 1 forces mediaScale to 1, so the media box spans the full width passed to
		// applyScale; otherwise mediaScale keeps its value from the base class.
		if (opp < 1){
			mediaScale = 1f;
		}
		// These are assigned after super returns, so they replace any value the base constructor
		// gave these fields.
		widthRatio = 0.72F;
		heightRatio = 0.60F;
	}

	/**
	 * Sizes each present part as a fraction of w pixels; w=1000 gives 30/20 text padding, a 40px
	 * title, 30px description and action text, and a 100px icon.
	 */
	@Override
	public void applyScale(int w) {
		if (this.mediaLayout != null) {
			// The media box is w*mediaScale wide and 9/16 of that tall; with w=1000 and mediaScale
			// 1 it is 1000x562.
			int h = (int) (w * mediaScale);
			ViewGroup.LayoutParams lp = this.mediaLayout.getLayoutParams();
			lp.width = h;
			lp.height = (int) (h * 0.5625f);
			this.mediaLayout.setLayoutParams(lp);
		}
		if (this.textContainer != null) {
			int vPad = (int) (w * 0.02f);
			int hPad = (int) (w * 0.03f);
			this.textContainer.setPadding(hPad, vPad, hPad, vPad);
		}
		if (actionView != null) {
			int textSize = (int) (w * 0.03f);
			this.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		if (this.infoRow != null) {
			int vPad = (int) (w * 0.02f);
			int right = (int) (w * 0.03f);
			this.infoRow.setPadding(0, vPad, right, vPad);
		}
		if (closeLayout != null) {
			// With w=1000 the close box is a 50px square inset 25px from the top right, and a
			// close icon of the same size is added into it.
			int closeSize = (int) (w * 0.05f);
			int closeMargin = closeSize / 2;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(closeSize, closeSize);
			params.gravity = Gravity.RIGHT;
			params.rightMargin = closeMargin;
			params.topMargin = closeMargin;
			this.closeLayout.setLayoutParams(params);
			this.closeLayout.addView(createCloseIcon(closeSize));
		}
		if (overlayTitleView != null) {
			int sizeBtn = (int) (w * 0.05f);
			this.overlayTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeBtn);
		}
		if (overlayDescView != null) {
			int textSize = (int) (w * 0.03f);
			this.overlayDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		if (this.titleView != null) {
			int sizeF = (int) (w * 0.04f);
			this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeF);
		}
		if (this.descView != null) {
			int sizeF = (int) (w * 0.03f);
			this.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeF);
		}
		if (iconView != null) {
			int sizeF = (int) (w * 0.10f);
			// The cast holds because adding iconView to the LinearLayout infoRow turned its plain
			// ViewGroup params into LinearLayout params.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
			params.width = sizeF;
			params.height = sizeF;
			// The right margin is 30% of the icon size, 30px at w=1000.
			params.rightMargin = (int) (sizeF * 0.3);
			this.iconView.setLayoutParams(params);
		}
		if (developerView != null) {
			FrameLayout.LayoutParams developerParams = (FrameLayout.LayoutParams) developerView.getLayoutParams();
			developerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			developerView.setLayoutParams(developerParams);
			// The developer text is 1.6% of w and its padding is 1.2% of w, so 16px and 12px at
			// w=1000.
			this.developerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(w * 0.016f));
			int pad = (int)(w * 0.012f);
			this.developerView.setPadding(pad, pad, pad, pad);
		}
	}

	/**
	 * Builds the view tree and stores each part in a field; the returned root stacks the media
	 * container above the info row.
	 */
	@Override
	public View createView(Context context) {
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(createLinearParams());
		ViewGroup parent = rootLayout;
		ViewGroup container;
		// The media container layers its children in add order: media, text overlay, developer
		// line and close button, so later children draw on top.
		mediaContainer = new AdFrameLayout(context, true);
		mediaContainer.setLayoutParams(createFrameParams());
		container = mediaContainer;
		FrameLayout media = createMediaLayout(context, false);
		this.mediaLayout = media;
		container.addView(media);
		// 文本容器
		textContainer = new LinearLayout(context);
		LinearLayout.LayoutParams textParams = createLinearParams();
		textContainer.setLayoutParams(textParams);
		textContainer.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable shadow = new GradientDrawable();
		shadow.setShape(GradientDrawable.RECTANGLE);
		// The gradient goes from transparent to translucent black toward the bottom, darkening the
		// media behind the white overlay text.
		shadow.setColors(new int[]{Color.TRANSPARENT, 0x90000000});
		shadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		shadow.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
		textContainer.setBackground(shadow);
		// 标题
		overlayTitleView = new TextView(context);
		overlayTitleView.getPaint().setFakeBoldText(true);
		ViewGroup.LayoutParams btnParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		overlayTitleView.setLayoutParams(btnParams);
		overlayTitleView.setTextColor(Color.WHITE);
		overlayTitleView.setMaxLines(1);
		overlayTitleView.setEllipsize(TextUtils.TruncateAt.END);
		textContainer.addView(overlayTitleView);
		// 描述
		overlayDescView = new TextView(context);
		ViewGroup.LayoutParams descParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		overlayDescView.setLayoutParams(descParams);
		overlayDescView.setTextColor(Color.WHITE);
		overlayDescView.setMaxLines(2);
		overlayDescView.setEllipsize(TextUtils.TruncateAt.END);
		textContainer.addView(overlayDescView);
		container.addView(textContainer);

		// The developer line is centered, its data has maxLength 20, and applyScale later pins it
		// to the top center.
		developerView = new DeveloperInfoView(context, 2);
		FrameLayout.LayoutParams devParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		developerView.setDeveloperNameLine(false);
		developerView.setLineTextType(1);
		DeveloperInfo styleParam = new AdDeveloperInfo(renderData);
		styleParam.maxLength = 20;
		developerView.setData(styleParam);
		developerView.setGravity(Gravity.CENTER);
		container.addView(developerView, devParams);


		// This reads the params after textContainer has joined the FrameLayout container, whose
		// addView turned its LinearLayout params into FrameLayout params; before that add, the
		// cast would fail.
		FrameLayout.LayoutParams screenParams = (FrameLayout.LayoutParams) textContainer.getLayoutParams();
		screenParams.gravity = Gravity.BOTTOM;
		textContainer.setLayoutParams(screenParams);

		FrameLayout closeView = createCloseLayout(context);
		this.closeLayout = closeView;
		container.addView(closeView);
		parent.addView(mediaContainer);
		parent = rootLayout;
		// 应用信息行
		infoRow = new LinearLayout(context);
		infoRow.setLayoutParams(createLinearParams());
		infoRow.setOrientation(LinearLayout.HORIZONTAL);
		infoRow.setGravity(Gravity.CENTER_VERTICAL);
		// The row starts hidden; updateVisibility shows it only when info is not hidden and there
		// is action text.
		infoRow.setVisibility(View.GONE);
		iconView = new ImageView(context);
		iconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		infoRow.addView(iconView);
		LinearLayout middleRow = new LinearLayout(context);
		// Zero width with weight 1 lets the title column take all the space left between the icon
		// and the action text.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		middleRow.setLayoutParams(params);
		middleRow.setGravity(Gravity.CENTER_VERTICAL);
		middleRow.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		titleView.setMaxLines(1);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTextColor(Color.BLACK);
		titleView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		middleRow.addView(titleView);
		descView = new TextView(context);
		descView.setMaxLines(2);
		descView.setEllipsize(TextUtils.TruncateAt.END);
		descView.setTextColor(Color.GRAY);
		descView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		middleRow.addView(descView);
		infoRow.addView(middleRow);
		this.actionView = new TextView(context);
		this.actionView.setTextColor(0xFFFE3666);
		this.actionView.getPaint().setFakeBoldText(true);
		this.actionView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		infoRow.addView(this.actionView);
		parent.addView(infoRow);
		return rootLayout;
	}

	/**
	 * Requires createView to have run. bindTexts runs first, so the checks below read the
	 * visibility it leaves on the overlay views.
	 */
	@Override
	public void updateVisibility() {
		bindTexts(overlayTitleView, overlayDescView, titleView, descView);
		// The overlay and its gradient hide only when both the title and the description are gone.
		if (overlayTitleView.getVisibility() == View.GONE &&
				overlayDescView.getVisibility() == View.GONE) {
			if (textContainer != null)
				textContainer.setVisibility(View.GONE);
		} else {
			if (textContainer != null)
				textContainer.setVisibility(View.VISIBLE);
		}
		this.bindIcon(iconView);
		// The info row shows only when info is not hidden and the action text is non-empty; only
		// in that case is bindActionText called.
		if (isInfoHidden()) {
			if (infoRow != null)
				infoRow.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(getActionText())) {
			if (infoRow != null)
				infoRow.setVisibility(View.GONE);
		} else {
			if (infoRow != null)
				infoRow.setVisibility(View.VISIBLE);
			this.bindActionText(actionView);
		}
	}
}
