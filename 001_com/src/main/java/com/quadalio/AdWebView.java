package com.quadalio;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view an HTML ad is drawn in; its owner checks how much of it is visible. Built with an
 * {@link AdWebViewCallback}, it forwards URL loads, request interception, load progress and its
 * attach/detach to it; a {@link TouchListener} sees each tap first.
 */
public class AdWebView extends WebView {
    private TouchListener touchListener;
    private MotionEvent touchDown;
    private int passThrough;
    private AdWebViewCallback callback;

    public AdWebView(Context context) {
        super(context);
    }

    /**
     * @param userAgent the user agent to send, or null for the default
     * @param javaScript whether the page may run scripts
     */
    public AdWebView(Context context, String userAgent, final AdWebViewCallback callback, boolean javaScript) {
        super(context);
        getSettings().setJavaScriptEnabled(javaScript);
        if (userAgent != null) {
            getSettings().setUserAgentString(userAgent);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return callback.shouldOverrideUrl(url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return callback.shouldInterceptRequest(url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                callback.onProgressChanged(newProgress);
            }
        });
        this.callback = callback;
    }

    /** Where the page itself is drawn: this view. */
    public WebView getMraidWebView() {
        return this;
    }

    public void setWebViewMotion(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /** Forgets the gesture under way. */
    public void resetTouchState() {
        if (touchDown != null) {
            touchDown.recycle();
            touchDown = null;
        }
    }

    /** The next down and up events reach the page without going to the TouchListener. */
    public void prepareTouchDispatch() {
        passThrough = 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (passThrough > 0 || touchListener == null) {
            if (passThrough > 0) {
                passThrough--;
            }
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetTouchState();
                touchDown = MotionEvent.obtain(event);
                touchListener.onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (touchDown != null && (Math.abs(event.getX() - touchDown.getX()) > slop
                        || Math.abs(event.getY() - touchDown.getY()) > slop)) {
                    touchListener.onTouchMove(touchDown, event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchDown != null) {
                    touchListener.onTouchUp(touchDown, event);
                }
                break;
            default:
                break;
        }
        // A listener that consumes the touch keeps it from the page.
        return touchListener.consumeTouch() || super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.addCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (callback != null) {
            callback.removeCallback(this);
        }
        super.onDetachedFromWindow();
    }

    /** Sees the taps on the page: a down, then an up (a tap) or a move past the touch slop. */
    public interface TouchListener {
        void onTouchDown(MotionEvent down);

        void onTouchUp(MotionEvent down, MotionEvent up);

        void onTouchMove(MotionEvent down, MotionEvent move);

        boolean consumeTouch();
    }
}
