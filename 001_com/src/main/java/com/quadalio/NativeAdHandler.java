package com.quadalio;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.webkit.WebResourceResponse;

/**
 * native ad handling interface
 */

@Deprecated
public interface NativeAdHandler extends AdListener3 {

	/**
	 * 檢測是否顯示.
	 */
	public abstract void checkVisibility(AdWebView adWebView, Rect rect);

	/**
	 * Title and icon both come back as plain strings.
	 */
	public abstract String getAdTitle();

	public abstract String getAdIcon();

	/**
	 * return true if ad is ready to show.
	 */
	public abstract boolean isAdReady();

	/**
	 * This has the same signature as in VideoAdListener2, so one method can implement both
	 * interfaces.
	 */
	public abstract AdData getAdsBean();

	/**
	 * return true if the ad allow skipping.
	 */
	public abstract boolean isSkippable();

	/**
	 * return true if ad allow closing.
	 */
	public abstract boolean isClosable();

	/**
	 * 处理广告点击事件.
	 *
	 */
	public abstract void handleAdTouch(MotionEvent event, AdInfo ad, String url, float x, float y);

	public WebResourceResponse interceptRequest(String urlString);

	/**
	 * handle deep link URL and other url.
	 *
	 * @param url
	 */
	public void handleUrl(String url, Handler mainHandler);
}
