/*
 * Fallback screen for an abnormal app state, offering three ways out: open a help web page in an
 * external viewer, end the process, or return to the login screen. Each time it becomes visible it
 * resets stored flags, so the next start is treated as logged out.
 */
package com.sybelio.monitor.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.login.LoginActivity2;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class RestartKhjAPPActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBar topBar;
    @BindView(R.id.tv_webHelper)
    TextView tv_webHelper;
    @BindView(R.id.tv_killProcess)
    TextView tv_killProcess;
    @BindView(R.id.tv_toLogin)
    TextView tv_toLogin;
    private String webHelperUrl="https://jingyan.baidu.com/article/73c3ce283efcc1e50343d9ec.html";
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_restartapp;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once: it requests web cache clearing and clears both
        // login flags in shared preferences.
        SharedPreferencesUtil.setBoolean(App.context, "clear_web_cache",true);
        SharedPreferencesUtil.setBoolean(App.context, "has_log_in", false);
        SharedPreferencesUtil.setBoolean(App.context, "has_wx_log_in", false);

      }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topBar.setTitle(mContext.getString(R.string.abnormal));//设置标题
        tv_webHelper.setOnClickListener(v->{
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(webHelperUrl);
            intent.setData(content_url);
            startActivity(intent);
        });
        //通过结束进程的方式，结束APP
        tv_killProcess.setOnClickListener(v->{
            // All tracked activities are finished before this app's own process is killed.
            App.finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
        });

        tv_toLogin.setOnClickListener(v->{
            // Finishes every tracked activity and then starts the login screen from mContext.
            App.finishAll();
            Intent intent = new Intent(App.context, LoginActivity2.class);
            mContext.startActivity(intent);
        });


    }
}
