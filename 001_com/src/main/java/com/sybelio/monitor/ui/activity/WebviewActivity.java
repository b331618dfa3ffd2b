/*
 * Displays a page passed in the "URL" intent extra inside a WebView. It picks the title by
 * matching path fragments, shows load progress until it reaches 100, cancels pages with SSL errors
 * and sends a language header in English locales. Both the top-bar back button and the system back
 * button walk the web history before closing.
 */
package com.sybelio.monitor.ui.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SystemUtil;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import java.util.HashMap;
import java.util.Map;

public class WebviewActivity extends BaseActivity {
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    QMUIProgressBar progressBar;

    private String url;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra leaves url null; the title then stays empty, and loadUrl still receives
        // the null.
        url = getIntent().getStringExtra("URL");
        String title="";
        if (!TextUtils.isEmpty(url)){
            // Order matters: the first fragment that matches wins, and any other non-empty URL
            // gets the external-website title.
            if (url.contains("smart-camera-ucenter/h5")){
                title=getString(R.string.ServiceAgreement);
            }else if (url.contains("smart-camera-ucenter/privacyPolicy")){
                title=getString(R.string.PrivacyPolicy);
            }else if (url.contains("PersonalInformationCollectionChecklist")){
                title=getString(R.string.PersonalInformationCollectionChecklist);
            }else if (url.contains("ThirdPartyInformation")){
                title=getString(R.string.ListOfThirdPartyInformationSharing);
            }else {
                title=getString(R.string.ExternalWebsite);
            }
        }
        topbar.setTitle(title);
        // Same history-first rule as onBackPressed, with null checks because the view can be
        // cleared by unbinding.
        topbar.addLeftBackImageButton().setOnClickListener(v->{
            if (webView!=null){
                if (webView.canGoBack()) {
                   webView.goBack();
                } else {
                    finish();
                }
            }else {
                finish();
            }

        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar!=null){
                    progressBar.setProgress(newProgress);
                    DebugUtils.debug(newProgress);
                    // The bar hides once progress reaches 100; it is not shown again for later
                    // pages.
                    if (newProgress>=100){
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page with a certificate error, and no prompt is
                // shown.
                handler.cancel();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // English locales add a "language" request header with value "1" to the first request
        // only; other locales load without extra headers.
        if (SystemUtil.isEnglish()){
            Map<String, String> map=new HashMap<>();
            map.put("language","1");
            webView.loadUrl(url,map);
        }else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView!=null){
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }

    }

}
