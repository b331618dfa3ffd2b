/*
 * Lets the user, after a WeChat sign-in, either link the WeChat identity to an existing account or
 * create a new one. initTitle reads the openid from the fragment arguments, and setAccount and
 * setPwd may preload credentials before the user taps. The first choice passes openid, account and
 * password to a WxBindKhjUserDialog and then blanks the stored pair; the second choice pushes a
 * WxBindPhoneFragment.
 */
package com.sybelio.monitor.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.ui.dialogs.WxBindKhjUserDialog;
import com.sybelio.monitor.ui.views.MyTopBar;

public class WxLoginBindAccountFragment extends BaseFragment {
    /**
     * Stays null until initTitle finds an "openid" argument, and is checked before the dialog is
     * opened.
     */
    public String openid;
    public String account;//用于绑定
    public String pwd;//用于绑定

    @BindView(R.id.topbar)
    MyTopBar topbar;


    @Override
    protected int getContentLayout() {
        return  R.layout.wx_login_bind_account;
    }

    @Override
    protected void initTitle() {
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
        topbar.setTitle(getString(R.string.BindKhjAccount));

        Bundle bundle=this.getArguments();
    //绑定微信
        if (bundle != null) {
            openid=bundle.getString("openid");
        }

        reTopBarHei(topbar);
    }


    @OnClick({R.id.tv_bindExistingKhjAccount, R.id.tv_NewAccount})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bindExistingKhjAccount://绑定已有账号
                // Without an openid, the dialog is not opened and an error toast shows instead.
                if(!TextUtils.isEmpty(openid)) {
                    WxBindKhjUserDialog wxBindKhjUserDialog = new WxBindKhjUserDialog();
                    wxBindKhjUserDialog.setOpenId(openid);
                    wxBindKhjUserDialog.setPwd(pwd);
                    wxBindKhjUserDialog.setAccount(account);
                    // The credentials are blanked to empty strings once handed over, so a second
                    // tap opens the dialog with empty values unless setAccount and setPwd run
                    // again.
                    pwd="";
                    account="";
                    wxBindKhjUserDialog.setFragmentHelper(getFragmentHelper());
                    wxBindKhjUserDialog.show(getFragmentManager(), "WxBindKhjUserDialog");
                }else{
                    MainToastUtil.showTxtToast(mActivity,getString(R.string.WxLoginError),Toast.LENGTH_SHORT);
                }

                break;
            case R.id.tv_NewAccount://新建账号
                WxBindPhoneFragment wxBindPhoneFragment=new WxBindPhoneFragment();
                // The new fragment is switched in and then added to the helper's stack; this
                // screen passes it no arguments.
                getFragmentHelper().switchFragment(wxBindPhoneFragment,true,"wxBindPhoneFragment");
                getFragmentHelper().addToStack(wxBindPhoneFragment);
                break;
        }
    }



    public void setAccount(String account) {
        this.account = account;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
