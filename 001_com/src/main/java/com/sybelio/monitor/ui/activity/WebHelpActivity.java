/*
 * Shows a help screen with a QMUI top bar titled from a string resource, a back button that
 * finishes it, and translucent window pixels for the bound WebView; the layout comes from
 * activity_webhelp.
 */
package com.sybelio.monitor.ui.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class WebHelpActivity extends BaseActivity {
    private String url = "http://www.app-portal.example/new_help/html/b_Help.html";
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.web_helpweb)
    WebView web_helpweb;
    @BindView(R.id.rl_connect)
    RelativeLayout rl_connect;
    @BindView(R.id.tv_LoadingValue)
    TextView tv_LoadingValue;

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar.setTitle(R.string.commonHelp);
        // Back closes the activity directly; there is no web-history navigation here.
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 在代码加载WebView之前设置
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_webhelp;
    }

}
