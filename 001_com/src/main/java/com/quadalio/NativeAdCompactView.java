/*
 * Shows a native ad as a single row: a square icon at left, the title above the subtitle beside
 * it, and a button at right. setData sets density-based text sizes and padding, decodes the icon
 * file and fills the texts. onLayout sizes the children from the current width and height whenever
 * the bounds change, and recycleBitmap frees the icon. updateTextSizes reads getLayoutParams(), so
 * setData must run after the view has layout params.
 */
package com.quadalio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadalio.utils.AdViewUtils;

import java.lang.ref.SoftReference;

public class NativeAdCompactView extends RelativeLayout
{
	/**
	 * The constructor fixes these ids at 20001 to 20004, and onLayout matches the same literal
	 * values, so they must change together.
	 */
	public final int titleId;
	public final int subTitleId;
	public final int buttonTextId;
	public final int iconId;
	public ImageView icon;
	public TextView title;
	public TextView subTitle;
	public TextView buttonText;
	/**
	 * Soft reference to the decoded icon, kept so recycleBitmap can recycle it.
	 */
	public SoftReference<Bitmap> iconBitmapRef = null;

	public NativeAdCompactView(Context context)
	{
		super(context);
		titleId = 20001;
		subTitleId = 20002;
		buttonTextId = 20003;
		iconId = 20004;
		icon = new ImageView(context);
		title = new TextView(context);
		subTitle = new TextView(context);
		buttonText = new TextView(context);
		icon.setId(iconId);
		title.setId(titleId);
		subTitle.setId(subTitleId);
		buttonText.setId(buttonTextId);
		title.getPaint().setFakeBoldText(true);
		buttonText.setGravity(Gravity.CENTER);
		title.setSingleLine(true);
		subTitle.setMaxLines(2);
		buttonText.setSingleLine(true);
		title.setEllipsize(TruncateAt.END);
		subTitle.setEllipsize(TruncateAt.END);
		buttonText.setEllipsize(TruncateAt.END);
		title.setTextColor(Color.BLACK);
		subTitle.setTextColor(Color.BLACK);
		buttonText.setTextColor(Color.BLACK);
		buttonText.setBackgroundDrawable(AdViewUtils.getColorDrawableWithBounds(context, "#FFFFFF", "#000000"));
		setBackgroundDrawable(AdViewUtils.getColorDrawable(context, "#FFFFFF"));
		addView(icon);
		addView(title);
		addView(subTitle);
		addView(buttonText);
	}

	/**
	 * 设置字体大小与布局padding
	 */
	public void updateTextSizes()
	{
		double dens = AdViewUtils.getDensity(getContext());
		// Padding is a fortieth of the layout-param width, so 720 gives 18. MATCH_PARENT (-1) or
		// WRAP_CONTENT (-2) gives 0 by integer division. Null params throw here, which setData
		// catches, so the icon and texts are not set.
		int padding = getLayoutParams().width / 40;
		setPadding(padding, padding, padding, padding);
		// Pixel sizes by density bucket: up to 2 gives 20 and 12, above 2 and below 3 gives 26 and
		// 20, 3 up to 4 gives 38 and 32, and 4 or more gives 58 and 50.
		if(dens <= 2)
		{
			//low screen density
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
			subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
		}
		else if(dens > 2 && dens < 3)
		{
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
			subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		}
		else if(dens >= 3 && dens < 4)
		{
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38);
			subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
		}
		else if(dens >= 4)
		{
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58);
			subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
		}
	}

	/**
	 * 重新布局
	 * 
	 * @see android.widget.RelativeLayout#onLayout(boolean, int, int, int, int)
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		RelativeLayout.LayoutParams layoutParam;
		int height = getHeight();
		int width = getWidth();
		// Params are rebuilt only when the bounds change; nothing else triggers a relayout of the
		// children.
		if(changed)
		{
			for(int i = 0; i < getChildCount(); i++)
			{
				View v = getChildAt(i);
				switch (v.getId())
				{
				case 20004: // icon
					// The icon is a square of the height minus the left padding; height 200 and
					// padding 18 give 182.
					layoutParam = new RelativeLayout.LayoutParams(height - getPaddingLeft(), height - getPaddingLeft());
					layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
					icon.setLayoutParams(layoutParam);
					break;
				case 20001: // title
					// The width left after the icon's height is split 60/40 between the text
					// column and the button. For width 720 and height 200, the texts are 312 wide
					// and 100 - 18 = 82 tall each.
					layoutParam = new RelativeLayout.LayoutParams((int)((width - height) * 0.6),
							height / 2 - getPaddingTop());
					layoutParam.addRule(RelativeLayout.RIGHT_OF, iconId);
					title.setLayoutParams(layoutParam);
					break;
				case 20002: // subtitle
					layoutParam = new RelativeLayout.LayoutParams((int)((width - height) * 0.6),
							height / 2 - getPaddingTop());
					layoutParam.addRule(RelativeLayout.RIGHT_OF, iconId);
					layoutParam.addRule(RelativeLayout.BELOW, titleId);
					subTitle.setLayoutParams(layoutParam);
					break;
				case 20003: // button text
					// Same example: the button is 208 - 18 = 190 wide and 100 tall, right of the
					// title and centred vertically.
					layoutParam = new RelativeLayout.LayoutParams((int)((width - height) * 0.4) - getPaddingRight(),
							height / 2);
					layoutParam.addRule(RelativeLayout.RIGHT_OF, titleId);
					layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
					buttonText.setLayoutParams(layoutParam);
					break;
				default:
					break;
				}
			}
		}
	}

	public void setData(Bundle bundle)
	{
		try
		{
			// Sizes and padding are applied first, because they depend on layout params.
			updateTextSizes();
			String iconPath = bundle.getString("iconPath");
			// This view reads the "icon"-prefixed keys for its texts.
			String title = bundle.getString("iconTitle");
			String subTitle = bundle.getString("iconSubTitle");
			String buttonText = bundle.getString("iconButtonText");
			// decodeFile gives null for a missing or unreadable file, which leaves the icon empty.
			Bitmap bmpIcon = BitmapFactory.decodeFile(iconPath);
			iconBitmapRef = new SoftReference<Bitmap>(bmpIcon);
			icon.setImageBitmap(iconBitmapRef.get());
			this.title.setText(title);
			this.subTitle.setText(subTitle);
			this.buttonText.setText(buttonText);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @return the buttonText
	 */
	public TextView getButtonText()
	{
		return buttonText;
	}

	/**
	 * @return the icon
	 */
	public ImageView getIcon()
	{
		return icon;
	}

	/**
	 * @return the subTitle
	 */
	public TextView getSubTitle()
	{
		return subTitle;
	}

	/**
	 * @return the title
	 */
	public TextView getTitle()
	{
		return title;
	}

	public void recycleBitmap()
	{
		try
		{
			// A still-alive icon bitmap is recycled and its reference cleared; nothing happens if
			// setData never ran.
			if(iconBitmapRef != null)
			{
				if(iconBitmapRef.get() != null)
					iconBitmapRef.get().recycle();
				iconBitmapRef.clear();
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
}
