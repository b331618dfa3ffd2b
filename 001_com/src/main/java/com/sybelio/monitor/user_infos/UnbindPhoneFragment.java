/*
 * First step of changing the account's phone number. initTitle reads the current phone from
 * UserManager and shows it. The next button sends that phone and the typed password to verifyPhone
 * once the password is non-empty. On success it opens ChangePhoneFragment, passing the same
 * password under the "pwd" argument, and pushes it onto the back stack while hiding this screen.
 */
package com.sybelio.monitor.user_infos;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.CommonUtil;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class UnbindPhoneFragment extends BaseFragment {


    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.tv_phoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_next)
    Button   btnNext;
    /**
     * Read in initTitle and used as the number to verify; may be null or empty if the user has no
     * phone.
     */
    private String userPhone;

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.changePhoneNumber));
        QMUIAlphaImageButton imageBtn = topbar.addLeftBackImageButton();
        imageBtn.setOnClickListener(v -> {
            back();
        });
        userPhone = UserManager.getInstance(App.context).getUserEntity().getUserPhone();
        tvPhoneNum.setText(userPhone);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        String pwd = etPwd.getText().toString();
        // An empty password shows an info toast and stops before any request is made.
        if (CommonUtil.isNull(pwd)) {
            MainToastUtil.showIconHToast(App.context, getString(R.string.PwdNotNULL), MainToastUtil.TOAST_TYPE.INFO);
            return;
        }
        // Only a successful verification moves to the next screen; failures are left to
        // BaseJsonCallBack's default handling.
        NetModel.getInstance().verifyPhone(userPhone, pwd, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                ChangePhoneFragment changePhoneFragment = new ChangePhoneFragment();
                Bundle bundle = new Bundle();
                // The password that was just verified goes to ChangePhoneFragment as plain text
                // under "pwd".
                bundle.putString("pwd", pwd);
                changePhoneFragment.setArguments(bundle);
                // This fragment is hidden rather than removed, so going back from
                // ChangePhoneFragment shows it again with its typed password still in place.
                addFragmentToBackStackByHide(UnbindPhoneFragment.this, changePhoneFragment, "ChangePhoneFragment");
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_phone_unbind;
    }
}
