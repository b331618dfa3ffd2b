package com.sybelio.monitor.login;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miremex.baseview.BaseEditText;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Aes;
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
import com.sybelio.monitor.ui.activity.MainActivity;
import com.sybelio.monitor.ui.views.CountTimer;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.EmaliUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.TxtUtils;

/**
 * After a first WeChat login, makes the WeChat account a full one: the user gives a phone number
 * (with the code sent to it) or an e-mail address, and a password typed twice. On success the
 * account is saved as logged in and MainActivity opens.
 */
public class WxBindPhoneFragment extends BaseFragment {
    MyTopBar topbar;
    EditText etLogingEmail;
    EditText etSecureCode;
    TextView tvSendSms;
    BaseEditText etPwd;
    BaseEditText etConfirPwd;
    MaskCheckBox cbx_loginPwdFlag;
    MaskCheckBox cbx_loginAgainPwdFlag;
    MaskCheckBox cbx_agree_protocol;
    Button btnCommit;
    private CountTimer countTimer;
    private boolean isCounting;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_wxbind_phone;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.bindPhoneNumber));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        cbx_loginPwdFlag.setPwdChangeInputType(etPwd);
        cbx_loginAgainPwdFlag.setPwdChangeInputType(etConfirPwd);
        countTimer = new CountTimer(120000, 1000, tvSendSms, () -> {
            tvSendSms.setText(getString(R.string.resend));
            isCounting = false;
        }) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendSms.setText(millisUntilFinished / 1000 + getString(R.string.seconds));
            }
        };
        reTopBarHei(topbar);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sendSms:
                sendSms();
                break;
            case R.id.btn_commit:
                commit();
                break;
            case R.id.tv_agree_protocol_service:
                openPage("http://www.appvendor.example/smart-camera-ucenter/h5");
                break;
            case R.id.tv_agree_protocol_privacy:
                openPage("http://www.appvendor.example/smart-camera-ucenter/privacyPolicy2024");
                break;
        }
    }

    private void openPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private String account() {
        return TxtUtils.HandCharacterSpecial(etLogingEmail.getText().toString().trim());
    }

    private void sendSms() {
        if (isCounting) {
            return;
        }
        String phone = account();
        if (!EmaliUtil.isPhone(phone)) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.inputEmailOrPhoneNum), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        NetModel.getInstance().getCodeToBindPhone(phone, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                MainToastUtil.showIconHToast(mActivity, getString(R.string.WeHaveSendMessage), MainToastUtil.TOAST_TYPE.SUCCESS);
                countTimer.start();
                isCounting = true;
            }
        });
    }

    /**
     * Checks, in order: protocol, account, code (phone only), password rule, repeat.
     */
    private void commit() {
        if (!cbx_agree_protocol.isChecked()) {
            MainToastUtil.showIconHToast(mActivity, R.string.agreeProtocol, MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        String account = account();
        boolean isPhone = EmaliUtil.isPhone(account);
        if (!isPhone && !EmaliUtil.isEmail(account)) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.inputEmailOrPhoneNum), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        String code = etSecureCode.getText().toString().trim();
        if (isPhone && TextUtils.isEmpty(code)) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.inputValidNum), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        String pwd = etPwd.getText().toString();
        if (!EmaliUtil.isCorrectPwd(pwd)) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.passwordIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        if (!pwd.equals(etConfirPwd.getText().toString())) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.RepeatPwdIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        BaseJsonCallBack<BaseBean<String>> callBack = new BaseJsonCallBack<BaseBean<String>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                bound(account, isPhone, pwd);
            }
        };
        if (isPhone) {
            NetModel.getInstance().bindNewPhone(account, code, pwd, callBack);
        } else {
            NetModel.getInstance().bindNewEmail(account, pwd, callBack);
        }
    }

    /** Saves the account as logged in, as a password login does, and opens the main screen. */
    private void bound(String account, boolean isPhone, String pwd) {
        SharedPreferencesUtil.setBoolean(App.context, "has_log_in", true);
        SharedPreferencesUtil.setBoolean(App.context, "has_wx_log_in", true);
        SharedPreferencesUtil.setString(App.context, "account", account);
        SharedPreferencesUtil.setString(App.context, "pwd", Aes.aesEncrypt(pwd));
        UserEntity user = UserManager.getInstance(App.context).getUserEntity();
        if (user != null) {
            if (isPhone) {
                user.setUserPhone(account);
            } else {
                user.setUserEmail(account);
            }
            user.setFirstLogin(0);
            user.setUserPwd(Aes.aesEncrypt(pwd));
            EntityManager.getInstance().getUserEntityDao().update(user);
        }
        MainToastUtil.showIconHToast(App.context, getString(R.string.bindPhoneNumberSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("LOGIN_NEW", true);
            mActivity.startActivity(intent);
            mActivity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countTimer != null) {
            countTimer.cancel();
        }
        isCounting = false;
    }
}
