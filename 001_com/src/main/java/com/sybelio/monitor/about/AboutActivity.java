package com.sybelio.monitor.about;

import android.os.Bundle;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;

/** The "about" page of the Me tab: the app's name and the version installed. */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        QMUITopBar topbar = findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.app_name));
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " " + App.getPackageVersionName());
    }
}
