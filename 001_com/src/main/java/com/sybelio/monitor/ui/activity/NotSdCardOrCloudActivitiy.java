/*
 * Shows a fixed table of approximate recording times for 16G to 128G storage at 720P and 1080P. A
 * button can open the cloud storage purchase page through ContainerActivity. Device details arrive
 * as intent extras in initView and are passed on when the button is pressed.
 */
package com.sybelio.monitor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.NotSdcardTableBean;
import com.sybelio.monitor.ui.adpter.NotSdcardTableAdapter;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.List;

public class NotSdCardOrCloudActivitiy extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBar topBar;
    @BindView(R.id.lv_showSdCardTable)
    ListView lv_showSdCardTable;
    private NotSdcardTableAdapter notSdcardTableAdapter;
    private List<NotSdcardTableBean> notSdcardTableBeanList = new ArrayList<>();
    @BindView(R.id.btn_payCloudStorage)
    Button btn_payCloudStorage;
    /**
     * Device fields taken from the intent. UID must be non-empty for the purchase button to open
     * the page.
     */
    private String UID;
    private String deviceName;
    private boolean isAdmin;
    private int isOnline;
    private int storageTime;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_notsdcard;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        topBar.setTitle(getString(R.string.memoryCardFileManagement));//设置标题
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        if (getIntent() != null) {
            UID = getIntent().getStringExtra("UID");
            deviceName = getIntent().getStringExtra("deviceName");
            isAdmin = getIntent().getBooleanExtra("isShared", false);
            isOnline = getIntent().getIntExtra("isOnline", 1);
            storageTime = getIntent().getIntExtra("storageTime", 0);
            // The button is shown only when the isShared extra is true, isOnline is explicitly 0
            // (its default is 1) and storageTime is not negative. For example, true, 0 and 0 show
            // it, while a missing isOnline extra keeps it hidden.
            if (isAdmin && isOnline == 0 && storageTime >= 0) {
                btn_payCloudStorage.setVisibility(View.VISIBLE);
            }
        }
        initListView();
    }

    @OnClick(R.id.btn_payCloudStorage)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_payCloudStorage:
                // A missing or empty UID stops here with a failure toast instead of opening the
                // page.
                if (TextUtils.isEmpty(UID)) {
                    MainToastUtil.showIconHToast(mContext, getString(R.string.paramsError), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                Intent intent = new Intent(mContext, ContainerActivity.class);
                intent.putExtra("FLAG", ContainerActivity.FLAG_CLOUD);
                intent.putExtra("UID", UID);
                intent.putExtra("deviceName", deviceName);
                startActivity(intent);
                break;
        }

    }

    private void initListView() {

        // The first row is the header (capacity, 720P, 1080P). Each later row gives a capacity
        // with its approximate 720P and 1080P durations.
        notSdcardTableBeanList.add(new NotSdcardTableBean(getString(R.string.storageCapacity), "720P", "1080P"));
        notSdcardTableBeanList.add(new NotSdcardTableBean("16G", getString(R.string.About48Hours), getString(R.string.About36Hours)));
        notSdcardTableBeanList.add(new NotSdcardTableBean("32G", getString(R.string.About5Day), getString(R.string.About3Day)));
        notSdcardTableBeanList.add(new NotSdcardTableBean("64G", getString(R.string.About10Day), getString(R.string.About6Day)));
        notSdcardTableBeanList.add(new NotSdcardTableBean("128G", getString(R.string.About20Day), getString(R.string.About12Day)));

        notSdcardTableAdapter = new NotSdcardTableAdapter(notSdcardTableBeanList);
        lv_showSdCardTable.setAdapter(notSdcardTableAdapter);

    }
}
