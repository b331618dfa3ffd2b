/*
 * Screen for removing the email from the current account. initTitle reads the email from
 * UserManager's user entity and shows it in the label with the tv_phoneNum id. The next button
 * sends that email with the typed password to unbindEmail. On success a toast is shown, the
 * entity's email is set to an empty string, and the fragment goes back.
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
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class UnbindEmailFragment extends BaseFragment {


    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.tv_phoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_next)
    Button   btnNext;
    /**
     * Filled in initTitle and sent unchanged as the email to unbind.
     */
    private String userEmail;
    private boolean     isPhone;
    private String      userPhone;

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.unbindEmail));
        QMUIAlphaImageButton imageBtn = topbar.addLeftBackImageButton();
        imageBtn.setOnClickListener(v -> {
            back();
        });
        // Runs in initTitle, so it needs the bound tvPhoneNum and a non-null entity from
        // UserManager.
        userEmail = UserManager.getInstance(App.context).getUserEntity().getUserEmail();
        tvPhoneNum.setText(userEmail);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // The password is sent as typed, with no local checks before the request.
        String pwd = etPwd.getText().toString();
        // Only onSuccess is overridden; error handling comes from BaseJsonCallBack.
        NetModel.getInstance().unbindEmail(userEmail,pwd, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                MainToastUtil.showIconHToast(mActivity, getString(R.string.unbindSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                // Clears the email on the entity held by UserManager by setting it to an empty
                // string.
                UserManager.getInstance(App.context).getUserEntity().setUserEmail("");
                back();
            }
        });
    }

    @Override
    protected int getContentLayout() {
        // Uses the same layout as UnbindPhoneFragment, which is why the email is shown in
        // tv_phoneNum.
        return R.layout.fragment_phone_unbind;
    }
}
