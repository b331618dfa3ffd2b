/*
 * Second step of binding a phone number to the signed-in user. The number arrives in the fragment
 * arguments and is shown read-only, and a 120-second countdown on the resend label starts as soon
 * as the view is built. The next button checks the code and password locally, then calls one of
 * two bind requests depending on isNotAccount, which initView sets. On success the user entity
 * held by UserManager gets the new phone and is written back through the DAO, events are posted,
 * and the fragment goes back. The resend label asks for a new code only while no countdown is
 * running.
 */
package com.sybelio.monitor.user_infos;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Aes;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.eventbus.MeInfoUiRefreshEvent;
import com.sybelio.monitor.eventbus.WxBindPhoneSuccessEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.CountTimer;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.EmaliUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBar;

import org.greenrobot.eventbus.EventBus;

public class PhoneBindFragment2 extends BaseFragment {


    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.tv_phoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.et_secureCode)
    EditText etSecureCode;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_next)
    Button   btnNext;
    /**
     * Read from the "phoneNumber" argument; stays null when the fragment has no arguments, and is
     * then shown and sent as it is.
     */
    private String         phoneNumber;
    private CountTimer     countTimer;
    /**
     * Guards the resend label: true from the moment a countdown starts until the timer's callback
     * or onDestroyView clears it.
     */
    private boolean        isCounting;
    /**
     * Snapshot of the user taken in initData; may be null, which initView checks before reading
     * it.
     */
    private UserEntity     userEntity;
    /**
     * Kept as a field so the bindNewPhone success callback can store it after the request returns.
     */
    private String pwd;
    private String code;
    @BindView(R.id.tv_wxSettingPwdFormat)
    TextView   tvWxSettingPwdFormat;
    @BindView(R.id.et_confirmPwd)
    EditText   etConfirmPwd;
    /**
     * True only after a WeChat login for a user with neither phone nor email. It selects
     * bindNewPhone and makes the confirm-password field required.
     */
    private boolean isNotAccount;


    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.bindPhoneNumber));
        QMUIAlphaImageButton imageBtn = topbar.addLeftBackImageButton();
        imageBtn.setOnClickListener(v -> {
            back();
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("phoneNumber");
        }
        userEntity = UserManager.getInstance(App.context).getUserEntity();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvPhoneNum.setText(phoneNumber);
        // Countdown of 120000 ms with 1000 ms ticks, so about 120 label updates. The lambda
        // restores the resend text and clears isCounting, which lets the label send again.
        countTimer = new CountTimer(120000, 1000, tvResend, () -> {
            tvResend.setText(getString(R.string.resend));
            isCounting = false;
        }) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 119500 ms shows "119" followed by the
                // seconds string, and 999 ms shows "0".
                tvResend.setText(millisUntilFinished / 1000 + getString(R.string.seconds));
            }
        };
        // Started at once, so a resend tap is ignored for the first two minutes after this screen
        // opens.
        countTimer.start();
        isCounting = true;
        // Both the "has_wx_log_in" preference (default false) and a loaded user are needed before
        // the empty phone/email check is made.
        if (SharedPreferencesUtil.getBoolean(App.context, "has_wx_log_in", false) && userEntity != null) {
            if (TextUtils.isEmpty(userEntity.getUserPhone()) && TextUtils.isEmpty(userEntity.getUserEmail())) {
                tvWxSettingPwdFormat.setVisibility(View.VISIBLE);
                etConfirmPwd.setVisibility(View.VISIBLE);
                isNotAccount = true;
            }
        }
    }

    @OnClick({R.id.tv_resend, R.id.btn_next})
    public void onViewClicked(View view) {
        // Both bound ids reach this method: tv_resend and btn_next.
        switch (view.getId()) {
            case R.id.btn_next:
                // Checks run in a fixed order: code, then empty password, then password format,
                // then the confirm field when isNotAccount is set. The first failure shows a toast
                // and returns before any request is made.
                code = etSecureCode.getText().toString();
                if (CommonUtil.isNull(code)) {
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.inputValidNum), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                pwd = etPwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.PwdNotNULL), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                // The format rule lives in EmaliUtil.isCorrectPwd; a password it rejects goes no
                // further.
                if (!EmaliUtil.isCorrectPwd(pwd)) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.passwordIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                if (isNotAccount) {
                    String confirmPwd = etConfirmPwd.getText().toString();
                    if (TextUtils.isEmpty(confirmPwd)) {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.PwdNotNULL), MainToastUtil.TOAST_TYPE.FAILURE);
                        return;
                    }
                    // Exact, case-sensitive comparison: "Abc123" and "abc123" count as a mismatch.
                    if (!pwd.equals(confirmPwd)) {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.RepeatPwdIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
                        return;
                    }
                    // Branch for an account with no phone or email, which also sets the password.
                    NetModel.getInstance().bindNewPhone(phoneNumber, code, pwd, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                        @Override
                        public void onSuccess(Response<BaseBean<String>> response) {
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.bindPhoneNumberSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                            // Only this branch writes the login preferences: the phone becomes
                            // "account", and "pwd" holds the output of Aes.aesEncrypt rather than
                            // the typed text.
                            SharedPreferencesUtil.setString(mActivity, "account", phoneNumber);
                            SharedPreferencesUtil.setString(mActivity, "pwd", Aes.aesEncrypt(pwd));
                            // Changes the entity instance held by UserManager, then hands that
                            // same instance to the DAO so the stored row matches memory.
                            UserManager.getInstance(App.context).getUserEntity().setUserPhone(phoneNumber);
                            EntityManager.getInstance().getUserEntityDao().update(UserManager.getInstance(App.context).getUserEntity());
                            EventBus.getDefault().post(new WxBindPhoneSuccessEvent());
                            // Sticky, so a subscriber that registers after this point still gets
                            // the refresh. WxBindPhoneSuccessEvent is posted normally and reaches
                            // current subscribers only.
                            EventBus.getDefault().postSticky(new MeInfoUiRefreshEvent());
                            back();
                        }

                        @Override
                        public void onError(Response<BaseBean<String>> response) {
                            // The base callback handles the error first; after that the fragment
                            // goes back here too, as it does on success.
                            super.onError(response);
                            back();
                        }
                    });
                } else {
                    // Branch for an account that already has a phone or email: same code and
                    // password, but no login preferences are written.
                    NetModel.getInstance().bindPhone(phoneNumber, code, pwd, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                        @Override
                        public void onSuccess(Response<BaseBean<String>> response) {
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.bindPhoneNumberSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                            UserManager.getInstance(App.context).getUserEntity().setUserPhone(phoneNumber);
                            EntityManager.getInstance().getUserEntityDao().update(UserManager.getInstance(App.context).getUserEntity());
                            EventBus.getDefault().post(new WxBindPhoneSuccessEvent());
                            EventBus.getDefault().postSticky(new MeInfoUiRefreshEvent());
                            back();
                        }

                        @Override
                        public void onError(Response<BaseBean<String>> response) {
                            super.onError(response);
                            back();
                        }
                    });
                }
                break;
            case R.id.tv_resend:
                // A tap during a countdown does nothing, so no request is sent.
                if (isCounting) {
                    return;
                }
                NetModel.getInstance().getCodeToBindPhone(phoneNumber, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        MainToastUtil.showIconHToast(mActivity, getString(R.string.WeHaveSendMessage), MainToastUtil.TOAST_TYPE.SUCCESS);
                        // The timer restarts only after the server confirms a code was sent. After
                        // an error isCounting stays false, so the user can tap again at once.
                        countTimer.start();
                        isCounting = true;
                    }

                    @Override
                    public void onError(Response<BaseBean<String>> response) {
                        super.onError(response);
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // countTimer is null if initView never ran. Cancelling stops ticks from writing to
        // tvResend once the view is gone, and isCounting is reset to match.
        if (countTimer != null) {
            countTimer.cancel();
        }
        isCounting = false;
    }

    @Override
    protected int getContentLayout() {
        // Layout that must contain every id bound by PhoneBindFragment2_ViewBinding.
        return R.layout.fragment_phone_bind2;
    }
}
