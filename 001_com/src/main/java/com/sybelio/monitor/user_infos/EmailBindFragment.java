/*
 * Binds an email address to the logged-in account after checking the entered password and address.
 * initTitle reads the cached user and the WeChat-login preference flag. If that flag is set and
 * the user has neither a phone number nor an email, it shows a hint and a confirm-password field
 * and marks the account as having no password yet. The save handler then requires the two
 * passwords to match and calls bindNewEmail instead of bindEmail. Either success path writes the
 * address into the cached user entity, saves it through the DAO and goes back.
 */
package com.sybelio.monitor.user_infos;

import android.text.TextUtils;
import android.view.View;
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
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.EmaliUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class EmailBindFragment extends BaseFragment {

    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_save)
    Button btnSave;

    @BindView(R.id.tv_wxSettingPwdTips)
    TextView tvWxSettingPwdTips;
    @BindView(R.id.et_confirmPwd)
    EditText etConfirmPwd;
    @BindView(R.id.topbar)
    QMUITopBar topbar;

    /**
     * Set only in initTitle; decides which server call save uses and whether the confirm field is
     * checked.
     */
    private boolean isNotAccount;
    /**
     * Cached user read once in initTitle; when it is null, first-time-password mode is never
     * turned on.
     */
    private UserEntity userEntity;

    @Override
    protected void initTitle() {
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        topbar.setTitle(getString(R.string.bindEmail));

        userEntity = UserManager.getInstance(App.context).getUserEntity();

        // A missing flag counts as false. A user with either a phone or an email keeps the
        // ordinary form, with no confirm field.
        if (SharedPreferencesUtil.getBoolean(App.context,"has_wx_log_in",false)) {
            if (userEntity != null && TextUtils.isEmpty(userEntity.getUserPhone()) && TextUtils.isEmpty(userEntity.getUserEmail())) {
             //WeChat login without phone number or email:
             //the password is set here for the first time, so ask to confirm it
                tvWxSettingPwdTips.setVisibility(View.VISIBLE);
                etConfirmPwd.setVisibility(View.VISIBLE);
                isNotAccount = true;
            }
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_email_bind;
    }

    @OnClick(R.id.btn_save)
    public void onViewClicked() {
        String email = etEmail.getText().toString();
        String pwd = etPwd.getText().toString();
        // Checks run in order: password empty, password format, email format, then confirmation.
        // Only the first failure is shown.
        if (TextUtils.isEmpty(pwd)) {
            MainToastUtil.showIconHToast(App.context, getString(R.string.pwdShoudNotNull), MainToastUtil.TOAST_TYPE.FAILURE);
            return ;
        }

        if (!EmaliUtil.isCorrectPwd(pwd)) {
            MainToastUtil.showIconHToast(App.context, getString(R.string.passwordIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        if (EmaliUtil.isEmail(email)) {
            if (isNotAccount){
                // Confirmation is checked only in first-time mode; otherwise the hidden field is
                // ignored.
                String confirmPwd = etConfirmPwd.getText().toString();
                if (TextUtils.isEmpty(confirmPwd)) {
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.PwdNotNULL), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }

                if (!pwd.equals(confirmPwd)) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.RepeatPwdIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                NetModel
                        .getInstance()
                        .bindNewEmail(email, pwd, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                            @Override
                            public void onSuccess(Response<BaseBean<String>> response) {
                                // email is the local captured at click time, so the saved address
                                // is the one sent even if the field was edited while waiting.
                                UserManager.getInstance(App.context).getUserEntity().setUserEmail(email);
                                EntityManager.getInstance().getUserEntityDao().update(UserManager.getInstance(App.context).getUserEntity());
                                // back() runs only on success, since this callback overrides
                                // onSuccess alone.
                                back();
                            }
                        });

            }else {
                NetModel
                        .getInstance()
                        .bindEmail(email, pwd, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                            @Override
                            public void onSuccess(Response<BaseBean<String>> response) {
                                UserManager.getInstance(App.context).getUserEntity().setUserEmail(email);
                                EntityManager.getInstance().getUserEntityDao().update(UserManager.getInstance(App.context).getUserEntity());
                                back();
                            }
                        });
            }

        }else {
            MainToastUtil.showIconHToast(App.context,getString(R.string.emailAddressIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
        }
    }
}
