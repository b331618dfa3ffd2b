package com.sybelio.monitor.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miremex.baseview.BaseEditText;
import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.CountTimer;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.EmaliUtil;

/**
 * Second step of "forgot password" for a phone account: a code is sent to phoneNumber when the page
 * opens, and the user enters it with the new password twice. IsWx comes from the caller; a
 * reset returns no result, only goes back to the caller.
 */
public class ResetPwdFragment extends BaseFragment {
    MyTopBar topbar;
    TextView tvPhoneNum;
    EditText etSecureCode;
    TextView tvResend;
    BaseEditText etPwd;
    BaseEditText etConfirmPwd;
    Button btnCommit;
    private String phoneNumber;
    private int IsWx;
    private CountTimer countTimer;
    /**
     * True while the resend countdown runs; resend taps are ignored then.
     */
    private boolean isCounting;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_reset_pwd;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("phoneNumber");
            IsWx = getArguments().getInt("IsWx", 0);
        }
    }

    @Override
    protected void initTitle() {
        topbar = mContentView.findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.findPwd));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvPhoneNum = view.findViewById(R.id.tv_phoneNum);
        etSecureCode = view.findViewById(R.id.et_secureCode);
        tvResend = view.findViewById(R.id.tv_resend);
        etPwd = view.findViewById(R.id.et_pwd);
        etConfirmPwd = view.findViewById(R.id.et_confirmPwd);
        btnCommit = view.findViewById(R.id.btn_commit);
        tvPhoneNum.setText(phoneNumber);
        countTimer = new CountTimer(120000, 1000, tvResend, () -> {
            tvResend.setText(getString(R.string.resend));
            isCounting = false;
        }) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvResend.setText(millisUntilFinished / 1000 + getString(R.string.seconds));
            }
        };
        tvResend.setOnClickListener(v -> sendCode());
        btnCommit.setOnClickListener(v -> commit());
        reTopBarHei(topbar);
        sendCode();
    }

    private void sendCode() {
        if (isCounting) {
            return;
        }
        NetModel.getInstance().getCodeToResetPwd(phoneNumber, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                MainToastUtil.showIconHToast(mActivity, getString(R.string.WeHaveSendMessage), MainToastUtil.TOAST_TYPE.SUCCESS);
                countTimer.start();
                isCounting = true;
            }
        });
    }

    /**
     * Checks the code, then the password rule, then the repeat; the first failure shows a toast.
     */
    private void commit() {
        String code = etSecureCode.getText().toString().trim();
        if (CommonUtil.isNull(code)) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.inputValidNum), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.PwdNotNULL), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        if (!EmaliUtil.isCorrectPwd(pwd)) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.passwordIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        if (!pwd.equals(etConfirmPwd.getText().toString())) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.RepeatPwdIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        NetModel.getInstance().resetPwdByPhone(phoneNumber, code, pwd, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                MainToastUtil.showIconHToast(mActivity, getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                // Back to the forgot-password page, and from there to login.
                back();
            }
        });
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
