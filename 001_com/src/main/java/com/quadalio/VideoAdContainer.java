/*
 * Layout that hosts an ad's web view with a centred progress spinner, and can remove numbered
 * overlay and control child views. setLayoutInfo has to run before addWebView, because addWebView
 * parses the stored bgColor. setLayoutInfo also derives the corner size from the shorter side. The
 * web view gets a fixed id in createWebView, is resized by setWebViewSize, and is torn down by
 * destroyWebView. After teardown webView is null, so later resize and destroy calls do nothing.
 * Most methods print any Throwable instead of passing it on.
 */
package com.quadalio;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quadalio.ad.view.video.TouchWebView;

public class VideoAdContainer extends GrayscaleLayout {

    public ProgressBar progressBar;

    public float ratio;

    public WebView webView;

    public int cornerSize;
    public String bgColor;
    public int width;
    public int height;

    public VideoAdContainer(Context context) {
        super(context);
    }

    public int getCornerSize() {
        return cornerSize;
    }

    /**
     * Creates the spinner centred in the container and adds it hidden. showProgressBar or
     * setProgressBarVisiblity make it visible.
     */
    public void addProgressBar() {
        RelativeLayout.LayoutParams pb_params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pb_params.addRule(RelativeLayout.CENTER_IN_PARENT);

        progressBar = new ProgressBar(getContext());
        progressBar.setLayoutParams(pb_params);

        addView(progressBar);
        progressBar.setVisibility(View.GONE);
    }

    public void addWebView() {
        // This call is outside the try, so a null or unparsable bgColor throws to the caller
        // before any web view is added.
        setBackgroundColor(Color.parseColor(bgColor));
        try {

            RelativeLayout.LayoutParams webview_params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            webview_params.addRule(RelativeLayout.CENTER_IN_PARENT);
            webView = createWebView();
            webView.setLayoutParams(webview_params);
            addView(webView, webview_params);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void hideProgressBar() {
        try {
            // isShown is true only when the bar and all its ancestors are visible and attached.
            // While the container is hidden, this leaves the bar's own visibility unchanged.
            if (progressBar != null && progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void releaseWebView() {
        try {
            destroyWebView();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void showProgressBar() {
        try {
            // Because isShown also checks ancestors, this sets VISIBLE while the container is
            // hidden, even if the bar's own visibility is already VISIBLE.
            if (progressBar != null && !progressBar.isShown()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Zero hides the bar, and any other value, including negatives, shows it.
     */
    public void setProgressBarVisiblity(int i) {
        if (i == 0) {
            hideProgressBar();
        } else {
            showProgressBar();
        }
    }


    public void setLayoutInfo(int width, int height, float ratio, String bgColor) {
        this.ratio = ratio;
        this.width = width;
        this.height = height;
        this.bgColor = bgColor;
        // The corner size is the shorter side divided by 14 using integer division, so 1080 by
        // 1920 gives 1080 / 14 = 77.
        if (width > height) {
            cornerSize = height / 14;
        } else {
            cornerSize = width / 14;
        }

    }

    public void removeViewById(int viewId) {
        try {
            if (findViewById(viewId) != null) {
                removeView(findViewById(viewId));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public final WebView createWebView() {
        WebView webview = new TouchWebView(getContext());
        // The fixed id lets findChildView and removeViewById reach the web view.
        webview.setId(10009);
        return webview;
    }


    public final void destroyWebView() {

        try {
            if (webView != null) {
                // Stops loading and clears the page before destroy. Nulling the field afterwards
                // makes later destroyWebView and setWebViewSize calls return without effect.
                webView.stopLoading();
                webView.loadUrl("about:blank");
                webView.destroy();
                webView = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public void removeOverlayViews(int count) {
        // -- 遮罩区域的ID从610001开始
        for (int i = 0; i < count; i++) {
            try {
                // Overlay ids are consecutive from 610001, so a count of 3 removes ids 610001,
                // 610002 and 610003. A missing id is skipped, but a thrown error stops the loop
                // and leaves the remaining ids in place.
                int viewId = i + 610001;
                View overlayView = findViewById(viewId);
                if (overlayView != null) {
                    removeView(overlayView);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                break;
            }
        }
    }


    public void removeControlViews(int count) {
        // -- 控制区域的ID从710001开始
        for (int i = 0; i < count; i++) {
            try {
                // Uses the same scheme as removeOverlayViews, but the ids start at 710001.
                int controlViewId = i + 710001;
                View v = findViewById(controlViewId);
                if (v != null) {
                    removeView(v);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                break;
            }
        }
    }

    public void addChildView(View childView, RelativeLayout.LayoutParams params) {
        addView(childView, params);
    }

    public <T extends View> T findChildView(int viewId) {
        // This is an unchecked cast. A wrong T shows up as ClassCastException where the caller
        // assigns the result, and an unknown id returns null.
        return (T) findViewById(viewId);
    }


    public void setWebViewSize(int width, int height) {
        if (webView == null)
            return;
        // The cast holds because addWebView gave the web view RelativeLayout params. Centring is
        // applied again so the resized view stays in the middle.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView
                .getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        webView.setLayoutParams(layoutParams);
    }
}
