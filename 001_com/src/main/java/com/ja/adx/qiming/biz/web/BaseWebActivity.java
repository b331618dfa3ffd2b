/*
 * Provides an abstract FragmentActivity that hosts a WebView built in code. onCreate inflates the
 * layout, looks up the surrounding views, wires the back button to finish, then gets a WebPlugin
 * and JsBridge from the subclass and attaches them to the WebView through WebLifecycleUtil.
 * initData only arms a one-shot flag, and the page from getWebUrl is fetched when loadWebUrl is
 * called. Back presses go to the plugin first, then to the WebView's history, then to the default
 * handling. onDestroy tears down the container, WebView, bridge and plugin in that order.
 */
package com.ja.adx.qiming.biz.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ja.adx.qiming.internal.JsBridge;
import com.ja.adx.qiming.internal.ResIds;
import com.ja.adx.qiming.internal.SingleClickListener;
import com.ja.adx.qiming.internal.ToastUtil2;
import com.ja.adx.qiming.internal.WebLifecycleUtil;
import com.ja.adx.qiming.internal.WebPlugin;

/**
 * 承载网页的基础Activity
 */
public abstract class BaseWebActivity extends FragmentActivity implements DownloadListener {
    protected WebView webView;
    protected FrameLayout containerLayout;
    protected TextView titleView;
    protected RelativeLayout backLayout, refreshLayout;
    protected ProgressBar progressBar;
    protected LinearLayout bottomLayout;
    protected FrameLayout videoContainer;
    protected View errorView;
    protected WebPlugin webPlugin;
    protected JsBridge jsBridge;
    private TextView errorTextView;
    /**
     * Set by initData and cleared by loadWebUrl, so the URL is loaded at most once per initData
     * call.
     */
    private boolean pendingLoad;

    private void bindBackClick() {
        SingleClickListener listener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BaseWebActivity.this.finish();
            }
        };
        if (backLayout != null)
            backLayout.setOnClickListener(listener);
    }

    public void initView() {
        bottomLayout = findViewById(ResIds.bottomLayoutId);
        videoContainer = findViewById(ResIds.videoContainerId);
        errorView = findViewById(ResIds.errorViewId);
        FrameLayout contentLayout = findViewById(ResIds.contentLayoutId);
        containerLayout = findViewById(ResIds.containerLayoutId);

        try {
            // The WebView is built with the application context. If construction throws, webView
            // stays null and the check below closes the activity.
            webView = new WebView(getApplicationContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(webView, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning here skips the remaining lookups, so titleView, backLayout and the other views
        // stay null. bindBackClick and showError guard against that with null checks.
        if (webView == null) {
            ToastUtil2.show("设备暂不支持WebView");
            finish();
            return;
        }

        titleView = findViewById(ResIds.titleViewId);
        backLayout = findViewById(ResIds.backLayoutId);
        refreshLayout = findViewById(ResIds.refreshLayoutId);
        progressBar = findViewById(ResIds.progressBarId);
        errorTextView = findViewById(ResIds.errorTextViewId);
    }

    @Override
    public void onBackPressed() {
        // The plugin handles the press first. Only when there is no plugin, or it returns false,
        // does the WebView step back through its history. Only when no history is left does the
        // activity close.
        if (webPlugin == null || !webPlugin.handleBackPressed()) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.activityLayout);
        initView();
        bindBackClick();
        initData();
    }

    /**
     * Runs after initView so that webView already exists when the plugin, bridge and activity are
     * attached to it.
     */
    public void initData() {
        pendingLoad = true;
        webPlugin = createWebPlugin();
        jsBridge = createJsBridge();
        WebLifecycleUtil.attach(webView, jsBridge, webPlugin, this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (webPlugin != null)
            webPlugin.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    protected void onDestroy() {
        // Views are removed before the WebView is destroyed. The fields are nulled so that later
        // callbacks, such as onBackPressed or onActivityResult, see no plugin or WebView.
        if (containerLayout != null)
            containerLayout.removeAllViews();
        WebLifecycleUtil.destroy(webView);
        webView = null;
        if (jsBridge != null) {
            jsBridge.destroy();
            jsBridge = null;
        }
        if (webPlugin != null) {
            webPlugin.destroy();
            webPlugin = null;
        }
        super.onDestroy();
    }

    protected void loadWebUrl() {
        // Example: after initData, the first call loads getWebUrl() and clears the flag. A second
        // call then does nothing, even if the first loadUrl threw.
        if (pendingLoad && webView != null) {
            pendingLoad = false;
            try {
                webView.loadUrl(getWebUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    abstract protected WebPlugin createWebPlugin();

    abstract protected JsBridge createJsBridge();

    public abstract String getWebUrl();

    /**
     * Both arguments are string resource ids. Only views that were found in the layout are
     * updated, and errorView itself is left as it is.
     */
    protected void showError(int title, int text) {
        if (titleView != null)
            titleView.setText(title);
        if (errorTextView != null) {
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(text);
        }
    }
}
