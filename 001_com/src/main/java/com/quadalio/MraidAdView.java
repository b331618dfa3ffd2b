package com.quadalio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;

/**
 * An HTML ad at the pixel size its owner asks for ("instlWidth" x "instlHeight"), with the
 * corner marks (ids 90001 and 90002) over its bottom corners. The page's hooks go to the
 * WebViewCallback, and the listener hears once the page has loaded. A view that is not
 * interactive keeps taps from the page, for its owner to handle.
 */
public class MraidAdView extends RelativeLayout {
    /** 3 asks for a swipe up to count as a click. */
    public int interactionType;
    public final int adType;
    public AdData adData;
    private final MraidView mraidView;
    private final AdViewListener listener;
    private final WebViewCallback webViewCallback;
    private boolean interactive = true;
    private boolean loaded;

    public MraidAdView(Context context, HashMap<String, Integer> size, int adType, AdViewListener listener, WebViewCallback webViewCallback) {
        super(context);
        this.adType = adType;
        this.listener = listener;
        this.webViewCallback = webViewCallback;
        Integer w = size.get("instlWidth");
        Integer h = size.get("instlHeight");
        mraidView = new MraidView(context, new PageHooks());
        addView(mraidView, new LayoutParams(w == null ? LayoutParams.MATCH_PARENT : w, h == null ? LayoutParams.MATCH_PARENT : h));
        addCornerImage(context, 90001, RelativeLayout.ALIGN_PARENT_LEFT);
        addCornerImage(context, 90002, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    private void addCornerImage(Context context, int id, int side) {
        ImageView image = new ImageView(context);
        image.setId(id);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(side);
        addView(image, params);
    }

    public MraidView getMraidView() {
        return mraidView;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractive(Boolean interactive) {
        this.interactive = Boolean.TRUE.equals(interactive);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !interactive || super.onInterceptTouchEvent(ev);
    }

    /** Shows adContent: a page address (http...) is loaded, anything else is HTML; blank takes the ad's HTML. */
    public void loadContent(AdData data, String adContent) {
        adData = data;
        loaded = false;
        String content = TextUtils.isEmpty(adContent) && data != null ? data.getHtmlContent() : adContent;
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.startsWith("http")) {
            mraidView.loadUrl(content);
        } else {
            mraidView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    /** Forwards the page's hooks to the owner's callback, drops untapped navigation when click checking is on. */
    private final class PageHooks implements AdWebViewCallback {
        @Override
        public void addCallback(AdWebView adWebView) {
            if (webViewCallback != null) {
                webViewCallback.addCallback(adWebView);
            }
        }

        @Override
        public boolean shouldOverrideUrl(String url) {
            if (mraidView.clickCheckable && !mraidView.tapped) {
                return true;
            }
            mraidView.tapped = false;
            return webViewCallback != null && webViewCallback.shouldOverrideUrl(url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(String url) {
            return webViewCallback == null ? null : webViewCallback.shouldInterceptRequest(url);
        }

        @Override
        public void onProgressChanged(int newProgress) {
            if (webViewCallback != null) {
                webViewCallback.onProgressChanged(newProgress);
            }
            if (newProgress >= 100 && !loaded) {
                loaded = true;
                if (listener != null) {
                    listener.onReceivedAd(MraidAdView.this);
                }
            }
        }

        @Override
        public void removeCallback(AdWebView adWebView) {
            if (webViewCallback != null) {
                webViewCallback.removeCallback(adWebView);
            }
        }
    }

    /** The ad's page. With click checking on, only a navigation that follows a tap goes through. */
    public static class MraidView extends AdWebView {
        boolean clickCheckable = true;
        boolean tapped;

        MraidView(Context context, AdWebViewCallback callback) {
            super(context, null, callback, true);
        }

        public void setClickCheckable(boolean clickCheckable) {
            this.clickCheckable = clickCheckable;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                tapped = true;
            }
            return super.onTouchEvent(event);
        }
    }

    /** The "关闭" mark drawn on a dark rounded plate, at textSize pixels. */
    public static class CloseButton extends View {
        public float textSize = 24;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF plate = new RectF();

        public CloseButton(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            setContentDescription("关闭");
        }

        public void setTextColor(int color) {
            paint.setColor(color);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int textColor = paint.getColor();
            plate.set(0, 0, getWidth(), getHeight());
            paint.setColor(Color.parseColor("#66000000"));
            canvas.drawRoundRect(plate, getHeight() / 2f, getHeight() / 2f, paint);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText("关闭", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, paint);
        }
    }
}
