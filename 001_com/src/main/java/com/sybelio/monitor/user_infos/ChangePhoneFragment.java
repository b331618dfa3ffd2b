/*
 * Lets the user replace the account's phone number on one screen in two steps. Tapping the code
 * label requests a verification SMS for the entered number and starts a two-minute countdown.
 * Tapping next sends the number, the typed code and the password from the arguments to the server.
 * Both taps go through onViewClicked, which validates the number first, so neither request is sent
 * for an empty or malformed number. On a successful bind the cached user entity is updated and
 * saved, EventBus events are posted, and the user info screen is opened.
 */
package com.sybelio.monitor.user_infos;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.sybelio.monitor.eventbus.MeInfoUiRefreshEvent;
import com.sybelio.monitor.eventbus.WxBindPhoneSuccessEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.EmaliUtil;
import com.sybelio.monitor.utils.TxtUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;

import org.greenrobot.eventbus.EventBus;

public class ChangePhoneFragment extends BaseFragment {

    @BindView(R.id.et_newPhone)
    EditText etNewPhone;
    @BindView(R.id.et_secureCode)
    EditText etSecureCode;
    @BindView(R.id.tv_yanzhengma)
    TextView tvYanzhengma;
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    /**
     * Counts down 120 000 ms (2 × 60 × 1000) in 1 000 ms ticks; it is built in initView but
     * started only after a code request succeeds.
     */
    private CountDownTimer countTimer;
    /**
     * True while a countdown runs, and it blocks a second code request until onFinish, a failed
     * request or onDestroyView clears it.
     */
    private boolean isCounting;
    /**
     * Password taken from the arguments under "pwd" and sent unchanged with bindPhone.
     */
    private String pwd;
    /**
     * Cleaned number from the latest click; the bind success callback reads this field again when
     * the response arrives.
     */
    private String newPhoneNumber;
    private String code;


    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.changePhoneNumber));
                topbar.addLeftBackImageButton().setOnClickListener(v -> {
            back();
        });
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Read before any click can happen, so bindPhone always has it; the fragment's creator
        // must have set the arguments.
        pwd = getArguments().getString("pwd");

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Each tick shows whole seconds left: at l = 95 400 ms, 95 400 / 1000 truncates to 95,
        // followed by the seconds suffix.
        countTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // A tick can arrive after unbind has nulled the view fields, so the label is
                // checked before use.
                if (tvYanzhengma != null) {
                    tvYanzhengma.setText((int) (l / 1000) + getString(R.string.seconds));
                }
            }

            @Override
            public void onFinish() {
                // Clearing the flag here lets the user request a new code once the two minutes
                // pass.
                isCounting = false;
                if (tvYanzhengma != null) {
                    tvYanzhengma.setText(getString(R.string.getYanzhengma));
                }
            }
        };
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_change_phone;
    }


    @OnClick({R.id.tv_yanzhengma, R.id.btn_next})
    public void onViewClicked(View view) {
        // The text cleaned by HandCharacterSpecial is what gets validated and sent; both buttons
        // run these checks before their own branch.
        newPhoneNumber = TxtUtils.HandCharacterSpecial(etNewPhone.getText().toString());
        if (TextUtils.isEmpty(newPhoneNumber)) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.enterPhoneNum), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        if (!EmaliUtil.isPhone(newPhoneNumber)) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.inputNewPhoneNumber), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_yanzhengma:
                // While a countdown runs, taps on the label are ignored without any message.
                if (!isCounting) {
                    NetModel
                            .getInstance()
                            .getCodeToBindPhone(newPhoneNumber, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                                @Override
                                public void onSuccess(Response<BaseBean<String>> response) {
                                    MainToastUtil.showIconHToast(App.context, getString(R.string.WeHaveSendMessage), MainToastUtil.TOAST_TYPE.SUCCESS);
                                    // The timer starts only once the server accepts the request,
                                    // so a failed send leaves the label tappable.
                                    countTimer.start();
                                    isCounting = true;
                                }

                                @Override
                                public void onError(Response<BaseBean<String>> response) {
                                    super.onError(response);
                                    // Resetting the timer, flag and label lets the user ask for a
                                    // code again at once after a failure.
                                    countTimer.cancel();
                                    isCounting = false;
                                    if (tvYanzhengma != null) {
                                        tvYanzhengma.setText(getString(R.string.getYanzhengma));
                                    }
                                }
                            });
                }
                break;
            case R.id.btn_next:
                code = etSecureCode.getText().toString();
                // Only emptiness, as judged by CommonUtil.isNull, is checked here; length and
                // format of the code are left to the server.
                if (CommonUtil.isNull(code)) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.inputValidNum), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                NetModel
                        .getInstance()
                        .bindPhone(newPhoneNumber, code, pwd, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                            @Override
                            public void onSuccess(Response<BaseBean<String>> response) {
                                MainToastUtil.showIconHToast(App.context, getString(R.string.bindPhoneNumberSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                                // The cached entity is changed first and then written through the
                                // DAO, so memory and database agree before any screen refreshes
                                // from them.
                                UserManager.getInstance(App.context).getUserEntity().setUserPhone(newPhoneNumber);
                                EntityManager.getInstance().getUserEntityDao().update(UserManager.getInstance(App.context).getUserEntity());
                                // A plain post reaches only current subscribers; the sticky
                                // MeInfoUiRefreshEvent is kept so a screen that registers later
                                // still receives it.
                                EventBus.getDefault().post(new WxBindPhoneSuccessEvent());
                                EventBus.getDefault().postSticky(new MeInfoUiRefreshEvent());
                                startActivity(UserInfoActivity.class);
                                finish();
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
        // Cancelling stops ticks after the view is gone; the flag is reset so a recreated view,
        // which gets a fresh timer in initView, can request a code again.
        if (countTimer != null) {
            countTimer.cancel();
        }
        isCounting = false;
    }
}
