/*
 * Lets a user start password recovery from an account they type, which must be an email address or
 * a phone number. initView fills in the field and the IsWx flag from the fragment arguments.
 * onViewClicked checks the cleaned input and then takes one of two paths. For a phone number it
 * opens a ResetPwdFragment carrying the number and IsWx. For an email it asks the server to send a
 * reset email and confirms with a dialog.
 */
package com.sybelio.monitor.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.baseview.BaseEditText;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.EmaliUtil;
import com.sybelio.monitor.utils.TxtUtils;

public class ForgetPwdFragment extends BaseFragment {
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.et_accout)
    BaseEditText etAccout;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    /**
     * Holds the account text from the last commit click, after trimming and
     * TxtUtils.HandCharacterSpecial.
     */
    private String accout;
    private boolean isPhoneAccout;
    /**
     * Defaults to 0 and is replaced by the "IsWx" argument when arguments exist. In this class it
     * is only forwarded to ResetPwdFragment.
     */
    private Integer IsWx = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_forget_pwd;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.findPwd));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        Bundle arguments = getArguments();
        // Without arguments the field stays empty and IsWx keeps 0.
        if (arguments != null) {
            String account = arguments.getString("ACCOUNT");
            IsWx = arguments.getInt("IsWx", 0);
            etAccout.setText(account);
        }
        reTopBarHei(topbar);
    }


    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // The emptiness check runs on the cleaned text, so input made only of spaces is rejected
        // as empty.
        this.accout = TxtUtils.HandCharacterSpecial(etAccout.getText().toString().trim());
        if (TextUtils.isEmpty(accout)) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.accountNoEmpty), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        if (!EmaliUtil.isEmail(accout) && !EmaliUtil.isPhone(accout)) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.inputEmailOrPhoneNum), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        // Input accepted by both isEmail and isPhone takes the phone branch.
        isPhoneAccout = EmaliUtil.isPhone(accout);


        if (isPhoneAccout) {
            ResetPwdFragment ResetPwdFragment = new ResetPwdFragment();
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", accout);
            bundle.putInt("IsWx", IsWx);
            ResetPwdFragment.setArguments(bundle);
            // The same ResetPwdFragment instance is switched to and then passed to addToStack.
            getFragmentHelper().switchFragment(ResetPwdFragment, true, "ResetPwdFragment");
            getFragmentHelper().addToStack(ResetPwdFragment);
        } else {
            // The account is passed as both arguments of resetPwdByEmail. Only onSuccess is
            // overridden, so failures get whatever BaseJsonCallBack does by default.
            NetModel.getInstance().resetPwdByEmail(accout, accout, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                @Override
                public void onSuccess(Response<BaseBean<String>> response) {
                    // The confirm button's handler is empty, so pressing it adds nothing beyond
                    // the dialog's own behaviour.
                    new IOSAlertDialog(mActivity).init().setTitle(getString(R.string.tips)).setMsg(getString(R.string.weHaveSendEmail)).setPositiveButton(getString(R.string.commit), v -> {
                    }).show();
                }
            });
        }
    }

}
