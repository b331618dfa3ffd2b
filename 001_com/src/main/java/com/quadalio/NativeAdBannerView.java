/*
 * Shows a native ad either as an AdWebView for HTML creatives or as a background image, icon,
 * title, subtitle and button laid out by hand. setData fills the views or loads the HTML, and
 * stores the report URLs and link targets used later. fitImageSize records the scaled image size
 * and sets layoutDirty, so onLayout recomputes child params for the activity's requested
 * orientation. A touch in the web view sets touchPending; shouldOverrideUrl then treats the next
 * URL load as a click and opens it in a browser or through the deep link, firing the success or
 * failure report URLs.
 */
package com.quadalio;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadalio.utils.AdViewUtils;

import java.lang.ref.SoftReference;

public class NativeAdBannerView extends RelativeLayout implements AdWebViewCallback
{
	/**
	 * The constructor fixes these ids at 30001 to 30005, and onLayout matches the same literal
	 * values in its case labels, so changing one means changing both.
	 */
	public final int titleId;
	public final int subTitleId;
	public final int buttonTextId;
	public final int iconId;
	public final int backgroundImageId;
	public ImageView icon;
	public ImageView backgroundImage;
	public TextView title;
	public TextView subTitle;
	public TextView buttonText;
	/**
	 * Scaled image size written by fitImageSize; zero means unknown, and onLayout then falls back
	 * to fractions of the view size.
	 */
	public int imageHeight;
	public int imageWidth;
	/**
	 * Set by fitImageSize when the image size changes, so onLayout rebuilds params even when the
	 * view bounds did not change.
	 */
	public boolean layoutDirty = false;
	public String adviewUrl;
	public String[] downloadStartReport;
	public String[] downloadedReport;
	public String[] installReport;
	public String deeplink;
	/**
	 * Requested orientation of the hosting activity, read once at construction and mapped through
	 * toOrientationCode by onLayout and fitImageSize.
	 */
	public int orientation = 0;
	/**
	 * Soft references to the decoded bitmaps, so recycleBitmaps can find and recycle them.
	 */
	public SoftReference<Bitmap> iconBitmapRef = null;
	public SoftReference<Bitmap> backgroundBitmapRef = null;
	/**
	 * These start as empty arrays, so the report loops in shouldOverrideUrl run zero times if a
	 * click arrives before setData.
	 */
	public String[] downloadSucReport = new String[0];
	public String[] downloadFailReport = new String[0];
	public AdWebView adWebView;
	public String endClickUrl;
	/**
	 * Set on touch down in the web view and cleared once a click is handled; shouldOverrideUrl
	 * treats a URL load as a user click only while this is set.
	 */
	public boolean touchPending;

	public NativeAdBannerView(Context context, boolean isHtml)
	{
		super(context);
		titleId = 30001;
		subTitleId = 30002;
		buttonTextId = 30003;
		iconId = 30004;
		backgroundImageId = 30005;
		// The context is cast to Activity, so passing any other Context throws ClassCastException
		// here.
		orientation = ((Activity) context).getRequestedOrientation();
		// In HTML mode only the web view is added; the image and text fields stay null, so no
		// onLayout case matches a child.
		if(isHtml)
		{
			adWebView = new AdWebView(context, null, this, true);
			addView(adWebView);
		}
		else
		{
			icon = new ImageView(context);
			backgroundImage = new ImageView(context);
			title = new TextView(context);
			subTitle = new TextView(context);
			buttonText = new TextView(context);
			icon.setId(iconId);
			title.setId(titleId);
			subTitle.setId(subTitleId);
			buttonText.setId(buttonTextId);
			backgroundImage.setId(backgroundImageId);
			title.setGravity(Gravity.CENTER);
			subTitle.setGravity(Gravity.CENTER);
			buttonText.setGravity(Gravity.CENTER);
			title.getPaint().setFakeBoldText(true);
			title.setTextColor(Color.BLACK);
			subTitle.setTextColor(Color.BLACK);
			buttonText.setTextColor(Color.WHITE);
			setBackgroundColor(Color.WHITE);
			title.setSingleLine(true);
			subTitle.setMaxLines(3);
			buttonText.setSingleLine(true);
			title.setEllipsize(TruncateAt.END);
			subTitle.setEllipsize(TruncateAt.END);
			buttonText.setEllipsize(TruncateAt.END);
			
			// Solid-colour drawable that gives the button its filled look.
			buttonText.setBackgroundDrawable(AdViewUtils.getColorDrawable(context, "#00BFFF"));
			
			// FIT_XY stretches the bitmap to whatever params onLayout gives it, and those follow
			// the image's aspect once fitImageSize has run.
			backgroundImage.setScaleType(ScaleType.FIT_XY);
			// Add order is drawing order: the background goes first so the icon and texts draw
			// over it.
			addView(backgroundImage);
			addView(icon);
			addView(title);
			addView(subTitle);
			addView(buttonText);
		}
	}

	/**
	 * 
	 * @see android.widget.RelativeLayout#onLayout(boolean, int, int, int, int)
	 */
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		RelativeLayout.LayoutParams layoutParam;
		int height = getHeight();
		int width = getWidth();
		// Params are rebuilt only when the bounds change or fitImageSize has flagged a new image
		// size.
		if(changed || layoutDirty)
		{
			if(toOrientationCode(orientation) == Configuration.ORIENTATION_PORTRAIT)
			{
				for(int i = 0; i < getChildCount(); i++)
				{
					View v = getChildAt(i);
					switch (v.getId())
					{
					case 30004: // icon
					{
						// The icon is a square one fifth of the view width; a width of 1080 gives
						// 216 by 216.
						int dwidth = width / 5;
						int dheight = dwidth;
						layoutParam = new RelativeLayout.LayoutParams(dwidth, dheight);
						// Centres the icon on the bottom edge of the image area: top margin is
						// image height, or two thirds of the view height, minus half the icon.
						// With height 1920, no image size and width 1080, that is 1280 - 108 =
						// 1172; a negative result is clamped to 0.
						int marginTop = imageHeight == 0 ? height / 3 * 2 : imageHeight;
						marginTop -= dheight / 2;
						if(marginTop < 0)
							marginTop = 0;
						layoutParam.topMargin = marginTop;
						layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
						icon.setLayoutParams(layoutParam);
					}
						break;
					case 30001: // title
					{
						// Title and subtitle are three quarters of the width, centred, stacked
						// under the icon.
						layoutParam = new RelativeLayout.LayoutParams(width / 4 * 3, LayoutParams.WRAP_CONTENT);
						layoutParam.addRule(RelativeLayout.BELOW, iconId);
						layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
						layoutParam.topMargin = height / 40;
						layoutParam.bottomMargin = height / 60;
						title.setLayoutParams(layoutParam);
					}
						break;
					case 30002: // subtitle
					{
						layoutParam = new RelativeLayout.LayoutParams(width / 4 * 3, LayoutParams.WRAP_CONTENT);
						layoutParam.addRule(RelativeLayout.BELOW, titleId);
						layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
						subTitle.setLayoutParams(layoutParam);
					}
						break;
					case 30003: // button text
					{
						// The button is 60% of the width and a fifth of that tall; width 1080
						// gives 648 by 129, pinned to the bottom.
						layoutParam = new RelativeLayout.LayoutParams((int)(width * 0.6), (int)(width * 0.6 * 0.2));
						layoutParam.bottomMargin = height / 36;
						layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
						buttonText.setLayoutParams(layoutParam);
					}
						break;
					case 30005: // background image
					{
						// With no fitted size, the background fills the full width and the top two
						// thirds of the height.
						int dwidth = imageWidth == 0 ? width : imageWidth;
						int dheight = imageHeight == 0 ? height / 3 * 2 : imageHeight;
						layoutParam = new RelativeLayout.LayoutParams(dwidth, dheight);
						backgroundImage.setLayoutParams(layoutParam);
					}
						break;
					default:
						break;
					}
				}
			}
			else
			{
				for(int i = 0; i < getChildCount(); i++)
				{
					View v = getChildAt(i);
					switch (v.getId())
					{
					case 30004: // icon
					{
						// In landscape the icon is a square one fifth of the height, centred
						// horizontally in the area right of the image.
						int dwidth = height / 5;
						int dheight = dwidth;
						layoutParam = new RelativeLayout.LayoutParams(dwidth, dheight);
						// Example: width 1920, imageWidth 1280, height 1080 gives icon 216 and
						// left margin 1280 + 320 - 108 = 1492.
						int marginLeft = imageWidth + (width - imageWidth) / 2;
						marginLeft -= dheight / 2;
						layoutParam.leftMargin = marginLeft;
						layoutParam.topMargin = height / 6;
						icon.setLayoutParams(layoutParam);
					}
						break;
					case 30001: // title
					{
						// Texts span the area right of the image; with imageWidth 0 they take a
						// third of the width, starting at the left edge.
						layoutParam = new RelativeLayout.LayoutParams(imageWidth == 0 ? width / 3 : width - imageWidth,
								LayoutParams.WRAP_CONTENT);
						layoutParam.addRule(RelativeLayout.BELOW, iconId);
						layoutParam.leftMargin = imageWidth;
						layoutParam.topMargin = height / 20;
						layoutParam.bottomMargin = layoutParam.topMargin;
						title.setLayoutParams(layoutParam);
					}
						break;
					case 30002: // subtitle
					{
						layoutParam = new RelativeLayout.LayoutParams(imageWidth == 0 ? width / 3 : width - imageWidth,
								LayoutParams.WRAP_CONTENT);
						layoutParam.addRule(RelativeLayout.BELOW, titleId);
						subTitle.setPadding(height / 20, 0, height / 20, 0);
						layoutParam.leftMargin = imageWidth;
						subTitle.setLayoutParams(layoutParam);
					}
						break;
					case 30003: // button text
					{
						// The button is a quarter of the width, centred in the right area by
						// subtracting half its width (width / 8). For width 1920 and imageWidth
						// 1280: left margin 1280 + 320 - 240 = 1360, height (1920 / 3) * 0.2 =
						// 128.
						layoutParam = new RelativeLayout.LayoutParams(width / 4, (int)(width / 3 * 0.2));
						layoutParam.bottomMargin = height / 10;
						layoutParam.leftMargin = imageWidth + (width - imageWidth) / 2 - width / 8;
						layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						buttonText.setLayoutParams(layoutParam);
					}
						break;
					case 30005: // background image
					{
						// With no fitted size, the background takes the left two thirds of the
						// width at full height.
						int dwidth = imageWidth == 0 ? width / 3 * 2 : imageWidth;
						int dheight = imageHeight == 0 ? height : imageHeight;
						layoutParam = new RelativeLayout.LayoutParams(dwidth, dheight);
						backgroundImage.setLayoutParams(layoutParam);
					}
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * The report arrays and link fields are read in both modes; a Throwable is printed and stops
	 * reading, so later fields keep their earlier values.
	 */
	public void setData(Bundle bundle)
	{
		try
		{
			if(bundle.getBoolean("isHtml"))
			{
				loadHtml(bundle.getString("endHtml"), bundle.getString("htmlHeader"), bundle.getBoolean("hasAdLink"));
			}
			else
			{
				// Sets text sizes before the text itself.
				updateTextSizes();
				String bgPath = bundle.getString("bgPath");
				String iconPath = bundle.getString("iconPath");
				String titleText = bundle.getString("title");
				String subTitleText = bundle.getString("subTitle");
				String buttonTextText = bundle.getString("buttonText");
				// decodeFile returns null for a missing or unreadable path, which leaves that
				// ImageView empty.
				Bitmap bmpIcon = BitmapFactory.decodeFile(iconPath);
				Bitmap bmpBg = BitmapFactory.decodeFile(bgPath);
				iconBitmapRef = new SoftReference<Bitmap>(bmpIcon);
				backgroundBitmapRef = new SoftReference<Bitmap>(bmpBg);
				backgroundImage.setImageBitmap(backgroundBitmapRef.get());
				icon.setImageBitmap(iconBitmapRef.get());
				title.setText(titleText);
				subTitle.setText(subTitleText);
				// With no button label, the coloured background is made transparent, so no blank
				// bar shows.
				if(TextUtils.isEmpty(buttonTextText))
					buttonText.setBackgroundColor(Color.TRANSPARENT);
				buttonText.setText(buttonTextText);
			}
			downloadStartReport = bundle.getStringArray("downloadstart_report");
			downloadedReport = bundle.getStringArray("downloaded_report");
			installReport = bundle.getStringArray("install_report");
			downloadSucReport = bundle.getStringArray("dlSuc_report");
			downloadFailReport = bundle.getStringArray("dlFail_report");
			deeplink = bundle.getString("deeplink");
			adviewUrl = bundle.getString("adview_url");
			endClickUrl = bundle.getString("endClickUrl");
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	/**
	 * Sets fixed pixel sizes by density bucket: at most 2 gives 30 and 24, above 2 and below 3
	 * gives 48 and 40, 3 up to 4 gives 56 and 48, and 4 or more gives 70 and 60. A density of 2.75
	 * gets 48 and 40.
	 */
	public void updateTextSizes()
	{
		try
		{
			double density = AdViewUtils.getDensity(getContext());
			if(density <= 2)
			{
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
			}
			else if(density > 2 && density < 3)
			{
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
			}
			else if(density >= 3 && density < 4)
			{
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 56);
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
			}
			else if(density >= 4)
			{
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70);
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @return the icon
	 */
	public ImageView getIcon()
	{
		return icon;
	}

	/**
	 * @return the backgroundImage
	 */
	public ImageView getBackgroundImage()
	{
		return backgroundImage;
	}

	/**
	 * @return the title
	 */
	public TextView getTitle()
	{
		return title;
	}

	/**
	 * @return the subTitle
	 */
	public TextView getSubTitle()
	{
		return subTitle;
	}

	/**
	 * @return the buttonText
	 */
	public TextView getButtonText()
	{
		return buttonText;
	}

	/**
	 * 宽高
	 * 
	 * @param width
	 * @param height
	 */
	public void fitImageSize(int width, int height)
	{
		// Zero sizes return early, which also avoids dividing by zero below.
		if(width == 0 || height == 0)
			return;
		try
		{
			int dWidth;
			int dHeight;
			if(toOrientationCode(orientation) == Configuration.ORIENTATION_PORTRAIT)
			{
				// Portrait fits the image into the full width by the top two thirds. For a
				// 1080x1920 view and a 1200x600 image the ratios are 0.9 and 2.13, so the width
				// limits it: 1080 by 540. When the height ratio is smaller, the whole area is used
				// instead.
				float widthNeed = getWidth();
				float heightNeed = getHeight() / 3.0f * 2.0f;
				float widthRatio = widthNeed / width;
				float heightRatio = heightNeed / height;
				if(widthRatio < heightRatio)
				{
					dWidth = getWidth();
					dHeight = (int)(height * widthRatio);
				}
				else
				{
					dWidth = getWidth();
					dHeight = (int)(getHeight() / 3.0f * 2.0f);
				}
			}
			else
			{
				// Landscape fits into the left two thirds at full height. For a 1920x1080 view and
				// an 800x800 image the ratios are 1.6 and 1.35, so the height limits it: 1080 by
				// 1080. When the width ratio is smaller, the whole 1280 by 1080 area is used.
				float widthNeed = getWidth() / 3.0f * 2.0f;
				float heightNeed = getHeight();
				float widthRatio = widthNeed / width;
				float heightRatio = heightNeed / height;
				if(widthRatio < heightRatio)
				{
					dWidth = (int)(getWidth() / 3.0f * 2.0f);
					dHeight = getHeight();
				}
				else
				{
					dWidth = (int)(width * heightRatio);
					dHeight = getHeight();
				}
			}
			// Layout is requested only when the computed size differs from the stored one.
			layoutDirty = (imageHeight != dHeight || imageWidth != dWidth);
			imageHeight = dHeight;
			imageWidth = dWidth;
			if(layoutDirty)
				requestLayout();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	/**
	 * 
	 * @param data
	 * @param header
	 * @param adLink
	 */
	public void loadHtml(String data, String header, final boolean adLink)
	{
		try
		{
			// A null adWebView means native mode, so nothing loads.
			if(adWebView != null)
			{
				adWebView.setWebViewMotion(new AdWebView.TouchListener()
				{
					public long timestamp;

					@Override
					public void onTouchDown(MotionEvent evt)
					{
						// Remembers when the finger went down; dispatchTap uses it to offset the
						// replayed event times.
						timestamp = System.currentTimeMillis();
						touchPending = true;
					}

					@Override
					public void onTouchUp(MotionEvent down, MotionEvent up)
					{
						// Without an ad link, the tap is replayed into the web content. With one,
						// the whole view acts as a click and touchPending is cleared right away.
						if(!adLink)
							dispatchTap(down, up);
						else
						{
							performClick();
							touchPending = false;
						}
						adWebView.resetTouchState();
					}

					@Override
					public boolean consumeTouch()
					{
						return false;
					}

					public final void dispatchTap(MotionEvent down, MotionEvent up)
					{
						// The synthetic events are timed from the original down time plus the time
						// since the touch, and the up comes 50 ms after the down.
						long eventTime = System.currentTimeMillis() - timestamp;
						adWebView.prepareTouchDispatch();
						MotionEvent downEvent = MotionEvent.obtain(down.getDownTime() + eventTime, down.getDownTime() + eventTime,
								MotionEvent.ACTION_DOWN, down.getX(), down.getY(), 0);
						MotionEvent upEvent = MotionEvent.obtain(down.getDownTime() + eventTime, down.getDownTime() + eventTime + 50,
								MotionEvent.ACTION_UP, up.getX(), up.getY(), 0);
						adWebView.getMraidWebView().dispatchTouchEvent(downEvent);
						adWebView.getMraidWebView().dispatchTouchEvent(upEvent);
						// Events from MotionEvent.obtain are recycled after dispatch.
						downEvent.recycle();
						upEvent.recycle();
					}

					@Override
					public void onTouchMove(MotionEvent down, MotionEvent move)
					{
						// Moving the finger resets the touch state, so no tap is replayed.
						adWebView.resetTouchState();
					}
				});
				String contentType;
				// Data starting with "http" loads as a URL; anything else loads as inline content,
				// with header as the MIME type or text/html when empty.
				if(!data.startsWith("http"))
				{
					if(TextUtils.isEmpty(header))
						contentType = "text/html";
					else
						contentType = header;
					adWebView.getMraidWebView().loadData(data, contentType, "utf-8");
				}
				else
				{
					adWebView.getMraidWebView().loadUrl(data);
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	public void recycleBitmaps()
	{
		// Any bitmap still alive is recycled and its reference cleared; null references, left when
		// setData never ran in native mode, are skipped.
		try
		{
			if(iconBitmapRef != null)
			{
				if(iconBitmapRef.get() != null)
					iconBitmapRef.get().recycle();
				iconBitmapRef.clear();
			}
			if(backgroundBitmapRef != null)
			{
				if(backgroundBitmapRef.get() != null)
					backgroundBitmapRef.get().recycle();
				backgroundBitmapRef.clear();
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * @see com.quadalio.AdWebViewCallback#shouldOverrideUrl(java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrl(String url)
	{
		// A URL load while touchPending is set counts as a user click, so it is handled here
		// rather than by the web view.
		if(touchPending)
		{
			try
			{
				if(AdViewUtils.needConfirm(getContext(), -1))
				{
					// When confirmation is needed, the link opens in the dialog's click listener,
					// so touchPending stays set until the user confirms.
					AdViewUtils.createConfirmDialog(getContext(), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							Intent intent = buildClickIntent(url);
							// With no deep link, the URL opens in a browser with the click intent;
							// otherwise the deep link is tried, and the success or failure report
							// URLs are fired by its result.
							if(TextUtils.isEmpty(deeplink))
							{
								AdViewUtils.openWebBrowser(getContext(), url, intent);
							}
							else
							{
								try
								{
									boolean ok = AdViewUtils.openDeepLink(getContext(), deeplink, adviewUrl, "");
									if(ok)
									{
										for(String r : downloadSucReport)
										{
											AdClickLauncher.report(r);
										}
									}
									else
									{
										for(String r : downloadFailReport)
										{
											AdClickLauncher.report(r);
										}
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							touchPending = false;
						}
					}, null);
				}
				else
				{
					// Same handling as in the dialog, but run at once.
					Intent intent = buildClickIntent(url);
					if(TextUtils.isEmpty(deeplink))
					{
						AdViewUtils.openWebBrowser(getContext(), url, intent);
					}
					else
					{
						try
						{
							boolean ok = AdViewUtils.openDeepLink(getContext(), deeplink, adviewUrl, "");
							if(ok)
							{
								for(String r : downloadSucReport)
								{
									AdClickLauncher.report(r);
								}
							}
							else
							{
								for(String r : downloadFailReport)
								{
									AdClickLauncher.report(r);
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					touchPending = false;
				}
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				return false;
			}
			// Returning true stops the web view from loading the URL itself.
			return true;
		}
		else if(!url.startsWith("http") && !url.startsWith("java") && !url.startsWith("ftp"))
		{
			AdViewUtils.openDeepLink(getContext(), url, adviewUrl, "");
			return true;
		}
		return false;
	}

	public final Intent buildClickIntent(String url)
	{
		// Packs the click URL, the end click URL, the download and install report arrays and the
		// deep link as extras; isVideo is always true.
		Intent intent = new Intent();
		intent.putExtra("adview_url", url);
		intent.putExtra("isVideo", true);
		intent.putExtra("clickUrl", endClickUrl);
		intent.putExtra("downloadstart_report", downloadStartReport);
		intent.putExtra("downloaded_report", downloadedReport);
		intent.putExtra("install_report", installReport);
		intent.putExtra("deeplink", deeplink);
		return intent;
	}

	/**
	 * @see com.quadalio.AdWebViewCallback#onProgressChanged(int)
	 */
	@Override
	public void onProgressChanged(int dur)
	{
	}

	/**
	 * @see com.quadalio.AdWebViewCallback#addCallback(com.quadalio.AdWebView)
	 */
	@Override
	public void addCallback(AdWebView adView)
	{
	}

	/**
	 * @see com.quadalio.AdWebViewCallback#removeCallback(com.quadalio.AdWebView)
	 */
	@Override
	public void removeCallback(AdWebView adView)
	{
	}

	/**
	 * @see com.quadalio.AdWebViewCallback#shouldInterceptRequest(java.lang.String)
	 */
	@Override
	public WebResourceResponse shouldInterceptRequest(String url)
	{
		// Null intercepts no request.
		return null;
	}
	
	/**
	 * Maps a requested screen orientation to portrait for the portrait variants, landscape otherwise.
	 */
	public final int toOrientationCode(int rotation)
	{
		// Any other value, including unspecified or sensor-based orientations, maps to landscape,
		// so an activity with no requested orientation is laid out in landscape.
		switch (rotation)
		{
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
		case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
			rotation = Configuration.ORIENTATION_PORTRAIT;
			break;
		default:
			rotation = Configuration.ORIENTATION_LANDSCAPE;
			break;
		}
		return rotation;
	}
}
