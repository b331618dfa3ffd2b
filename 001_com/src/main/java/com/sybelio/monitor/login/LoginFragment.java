/*
 * Runs a combined login and registration screen for an account that is either an email address or
 * a phone number. login() checks the fields and calls NetModel.login. On success it stores the
 * account and an AES-encrypted password in shared preferences and upserts the returned UserEntity
 * into the local greenDAO table. It then opens MainActivity or, after a registration,
 * InfoCollectFragment. Registration first requests a verification code by phone or email and
 * starts a 300-second countdown, whose flag isCounting both blocks repeat requests and allows
 * registration; onStop saves the deadline and onStart resumes it. WeChat authorization is sent
 * through the WeChat SDK, and a sticky WxAuthLoginEvent then routes the user to account binding or
 * the main screen.
 */
package com.sybelio.monitor.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.hbb20.CountryCodePicker;
import com.pritarel.Aes;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.eventbus.WxAuthLoginEvent;
import com.sybelio.monitor.greendao.UserEntityDao;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.push.MessageHandler;
import com.sybelio.monitor.ui.activity.MainActivity;
import com.sybelio.monitor.ui.adpter.UserAdapter;
import com.sybelio.monitor.ui.views.CountTimer;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.EmaliUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.SystemUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.TxtUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.Property;

/**
 * 登录页面
 */
public class LoginFragment extends BaseFragment {
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();
    @BindView(R.id.loging_ly)
    RelativeLayout logingLy;
    @BindView(R.id.et_loging_email)
    EditText etLogingEmail;
    @BindView(R.id.iv_selectID)
    ImageView ivSelectID;
    @BindView(R.id.loging_email_rl)
    RelativeLayout logingEmailRl;
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.et_loging_password)
    EditText etLogingPassword;
    @BindView(R.id.iv_user_pwd)
    ImageView ivUserPwd;
    @BindView(R.id.loging_password_rl)
    RelativeLayout logingPasswordRl;
    @BindView(R.id.cbx_login_password_flag)
    CheckBox cbxLoginPwdFlag;
    @BindView(R.id.cbx_rememberPWD)
    CheckBox cbxRememberPWD;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.et_register_accout)
    EditText etRegisterAccout;
    @BindView(R.id.ccp)
    CountryCodePicker ccp;
    @BindView(R.id.et_yanzhenma)
    EditText etYanzhenma;
    @BindView(R.id.et_register_password)
    EditText etRegisterPassword;
    @BindView(R.id.cbx_password_rigster)
    CheckBox cbxPasswordRigster;
    @BindView(R.id.et_register_password_repeat)
    EditText etRegisterPasswordRepeat;
    @BindView(R.id.cbx_password_register_repeat)
    CheckBox cbxPasswordRegisterRepeat;
    @BindView(R.id.tv_protocol_tip)
    TextView tvProtocolTip;
    @BindView(R.id.cbx_protocol)
    CheckBox cbxProtocol;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.ll_register)
    LinearLayout llRegister;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.scrollView_register)
    ScrollView scrollView;
    @BindView(R.id.parent)
    LinearLayout parent;
    @BindView(R.id.tv_getYanzhengma)
    TextView tvGetYanzhengma;
    @BindView(R.id.imgbtn_wxAuthLogin)
    ImageButton imgbtn_wxAuthLogin;
    @BindView(R.id.tv_privacyProtocol)
    TextView tv_privacyProtocol;

    /**
     * True while a verification-code countdown runs. getYZM returns early while it is set, and
     * register refuses to submit unless it is set, so a code can only be used inside the countdown
     * window.
     */
    private boolean isCounting = false;
    /**
     * Set only by a successful registration, so the login() that follows opens InfoCollectFragment
     * instead of MainActivity.
     */
    private boolean IsRegister = false;
    /**
     * The countdown currently driving tvGetYanzhengma. It is replaced whenever a code is sent or a
     * saved countdown is resumed, and cancelled in onDestroyView.
     */
    private CountDownTimer countTimer;
    /**
     * Accounts last shown by selectID, limited to those with an email or phone. The popup's click
     * handler reads this list, and delectUserPwd also blanks matching passwords in it.
     */
    private List<UserEntity> userEntities;
    /**
     * Holds the trimmed account from the last login attempt. initView also fills it from
     * preferences.
     */
    private String emailOrPhone;
    /**
     * In initView this holds the encrypted saved password. login() overwrites it with the plain
     * text typed in the field, which onSuccess encrypts again.
     */
    private String passWord;
    private String yanZhengMa;
    private String registerAccout;
    /**
     * Milliseconds left at the last countdown tick. onStop adds it to the current time to store an
     * absolute deadline.
     */
    private long YzmTime = 0;// 验证码登录倒计时时间
    /**
     * Password from the "PWD" argument. initView applies it after any remembered password, so it
     * takes precedence.
     */
    private String newPwd;
    private QMUIListPopup mListPopup;
    /**
     * Created again on every wxAuthLogin call.
     */
    private IWXAPI api;


    //微信登录
    private void wxAuthLogin() {
        // The app must be registered with the SDK before sendReq is called.
        api = WXAPIFactory.createWXAPI(mActivity, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        boolean isWXAppInstalled = api.isWXAppInstalled();
        // Without WeChat installed, a failure toast is shown and no request is sent.
        if (!isWXAppInstalled) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.PleaseInstallWechatFirstAndTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Asks for user-info scope. The state is a random UUID with its hyphens removed, 32 hex
        // characters, so each request carries a fresh value. No reply is read here; getOrderInfo
        // reacts to the WxAuthLoginEvent.
        req.scope = "snsapi_userinfo";
        req.state = UUID.randomUUID().toString().replaceAll("-", "");
        api.sendReq(req);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Arguments are optional; with none, newPwd stays null and initView leaves the password
        // field alone.
        Bundle bundle = getArguments();
        if (bundle != null) {
            newPwd = bundle.getString("PWD");
        }
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView(View view) {
        KLog.e("LoginFragment*************************************");
        // The saved state is applied before the listener is attached, so restoring it does not
        // trigger the clearing logic below.
        cbxRememberPWD.setChecked(SharedPreferencesUtil.getBoolean(mActivity, "remember_pwd", false));
        cbxLoginPwdFlag.setOnCheckedChangeListener((buttonView, isChecked) -> etLogingPassword.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Turning the box off clears the typed password, blanks the stored password for the typed
        // account, erases the saved account and pwd, and sets CANCLEPWD. CANCLEPWD stops the box
        // from being forced back on next time.
        cbxRememberPWD.setOnCheckedChangeListener((buttonView, isChecked) -> {
            KLog.d("cbxRememberPWD change checkStatus");
            SharedPreferencesUtil.setBoolean(mActivity, "remember_pwd", isChecked);
            if (!isChecked) {
                etLogingPassword.setText("");
                delectUserPwd(etLogingEmail.getText().toString());
                SharedPreferencesUtil.setString(mActivity, "account", "");
                SharedPreferencesUtil.setString(mActivity, "pwd", "");
                SharedPreferencesUtil.setBoolean(mActivity, "CANCLEPWD", true);
            }
        });
        // Unless the user has opted out, the box is forced on. The listener is attached by now, so
        // a change from off to on writes remember_pwd=true before the check below reads it.
        if (!SharedPreferencesUtil.getBoolean(mActivity, "CANCLEPWD", false)) {
            cbxRememberPWD.setChecked(true);
        }
        // Restores the remembered account and decrypts the stored password only while remember_pwd
        // is true.
        if (SharedPreferencesUtil.getBoolean(mActivity, "remember_pwd", false)) {
            emailOrPhone = SharedPreferencesUtil.getString(mActivity, "account", "");
            passWord = SharedPreferencesUtil.getString(mActivity, "pwd", "");
            etLogingEmail.setText(emailOrPhone);
            etLogingPassword.setText(Aes.aesDecrypt(passWord));
        }
        if (!TextUtils.isEmpty(newPwd)) {
            etLogingPassword.setText(newPwd);
        }
        //是否查看密码
        cbxPasswordRigster.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                etRegisterPassword.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 当复选按钮被改变,更改此选项

            }
        });
        // 注册页是否查看重复密码
        cbxPasswordRegisterRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                etRegisterPasswordRepeat.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 当复选按钮被改变,更改此选项

            }
        });

    }

    /**
     * 设置登录密码
     */
    public void setPwd(String pwd) {
        // Fills the field only when CommonUtil.isNull reports false, so a null or blank value
        // keeps what is already typed.
        if (!CommonUtil.isNull(pwd)) {
            etLogingPassword.setText(pwd);
        }
    }

    /**
     * 选择账号/邮箱 需要登录的账号
     */
    private void selectID() {
        // Reloads every stored user on each tap, so the popup reflects rows written by earlier
        // logins. A null or empty table shows nothing.
        userEntities = EntityManager.getInstance().getUserEntityDao().loadAll();
        if (userEntities != null && userEntities.size() > 0) {
            List<UserEntity> newList = new ArrayList<>();
            for (UserEntity userEntity : userEntities
            ) {
                // Rows with neither email nor phone cannot fill the account field, so they are
                // dropped. A list that ends up empty still opens the popup.
                if (TextUtils.isEmpty(userEntity.getUserEmail()) && TextUtils.isEmpty(userEntity.getUserPhone())) {
                    continue;
                }
                newList.add(userEntity);
            }
            userEntities = newList;
            UserAdapter userAdapter = new UserAdapter(userEntities);
            mListPopup = new QMUIListPopup(mActivity, QMUIListPopup.DIRECTION_NONE, userAdapter);
            // The popup is 280 by 150 dp. A tap puts the phone (or the email when the phone is
            // missing) into the account field, and either decrypts the row's stored password or
            // clears the field.
            mListPopup.create(QMUIDisplayHelper.dp2px(mActivity, 280), QMUIDisplayHelper.dp2px(mActivity, 150), (adapterView, view, i, l) -> {
                String userPhone = userEntities.get(i).getUserPhone();
                String userEmail = userEntities.get(i).getUserEmail();
                String userPwd = userEntities.get(i).getUserPwd();
                etLogingEmail.setText(CommonUtil.isNull(userPhone) ? userEmail : userPhone);
                if (!CommonUtil.isNull(userPwd)) {
                    etLogingPassword.setText(Aes.aesDecrypt(userPwd));
                } else {
                    etLogingPassword.setText("");
                }
                mListPopup.dismiss();
            });
            mListPopup.setAnimStyle(QMUIListPopup.ANIM_GROW_FROM_CENTER);
            mListPopup.setPreferredDirection(QMUIListPopup.DIRECTION_BOTTOM);
            mListPopup.show(parent, etLogingEmail);
        }
    }

    /**
     * 跳到忘记密码界面
     */
    private void toForget() {
        // The trimmed account goes to the next screen under "ACCOUNT" so it can be prefilled. The
        // fragment is switched in and then pushed onto the helper's stack.
        String account = etLogingEmail.getText().toString().trim();
        ForgetPwdFragment forgetPwdFragment = new ForgetPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ACCOUNT", account);
        forgetPwdFragment.setArguments(bundle);
        getFragmentHelper().switchFragment(forgetPwdFragment, true);
        getFragmentHelper().addToStack(forgetPwdFragment);
    }

    /**
     * 登录
     */
    private void login() {
        // The whole method is wrapped so that any exception thrown while reading fields or
        // starting the request is only printed.
        try {
            // The account passes through TxtUtils.HandCharacterSpecial before any check.
            emailOrPhone = TxtUtils.HandCharacterSpecial(etLogingEmail.getText().toString().trim());
            passWord = etLogingPassword.getText().toString().trim();
            // 判断账号密码是否为空
            if (TextUtils.isEmpty(emailOrPhone) || TextUtils.isEmpty(passWord)) {
                MainToastUtil.showIconHToast(mActivity, getString(R.string.accountPwdNotNull), MainToastUtil.TOAST_TYPE.FAILURE);
                return;
            }
            // Rejects passwords shorter than 8 characters before any network call. For example
            // "abc1234" (7) is refused and "abc12345" (8) goes on.
            if (passWord.length() < 8) {
                MainToastUtil.showIconHToast(mActivity, getString(R.string.passwordIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
                return;
            }
            // The account must look like an email or a phone number. For other text a toast is
            // shown and no request is sent.
            boolean isEmailOrPhone = EmaliUtil.isEmail(emailOrPhone) || EmaliUtil.isPhone(emailOrPhone);
            if (!isEmailOrPhone) {
                MainToastUtil.showIconHToast(App.context, getString(R.string.inputEmailOrPhoneNum), MainToastUtil.TOAST_TYPE.FAILURE);
                return;
            }
            NetModel.getInstance().login(emailOrPhone, passWord, new BaseJsonCallBack<BaseBean<UserEntity>>(mActivity) {
                @Override
                public void onSuccess(Response<BaseBean<UserEntity>> response) {
                    // These values are written even when remember-password is off. initView only
                    // reads them back while remember_pwd is true.
                    SharedPreferencesUtil.setBoolean(App.context, "has_log_in", true);
                    SharedPreferencesUtil.setString(App.context, "account", emailOrPhone);
                    SharedPreferencesUtil.setString(App.context, "pwd", Aes.aesEncrypt(passWord));
                    UserEntity userEntity = response.body().getData();
                    if (userEntity != null) {
                        // The local row keeps the encrypted password so selectID can refill the
                        // field later. hasDelectPwd blanks it again when remembering is off.
                        userEntity.setUserPwd(Aes.aesEncrypt(passWord));
                        KLog.e(userEntity.getUserAccount());
                        //判断创建时间是否为空
                        if (!TextUtils.isEmpty(userEntity.getCreatedDate()) && Long.parseLong(userEntity.getCreatedDate()) > 0) {
                            //打印下用户注册时间
                            long registerUserInstallTime = Long.parseLong(userEntity.getCreatedDate());
                            KLog.d("创建账户时间 = " + registerUserInstallTime);
                            SharedPreferencesUtil.setLong(App.context, "register_user_install_time", registerUserInstallTime);
                        }
                        // getOrderInfo later finds the local user through this id.
                        SharedPreferencesUtil.setString(App.context, "account_id", userEntity.getUserAccount());
                        // Push is resumed on its own thread, so the rest of onSuccess does not
                        // wait for it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MessageHandler.resumePush(userEntity.getUserAccount());
                            }
                        }).start();

                        try {
                            // The flag is set before navigation; the local upsert below does not
                            // block the screen change.
                            App.newLoginIn = true;
                            // The upsert runs on an io thread while the navigation code below
                            // continues on the main thread. MainActivity may therefore start
                            // before the row or UserManager is updated.
                            Observable.just(userEntity).
                                    subscribeOn(Schedulers.io()).
                                    subscribe(user -> {
                                        // An existing row is matched by account id, then phone,
                                        // then email, so a row stored under an older id is reused.
                                        // unique() throws if a column matches more than one row.
                                        UserEntity entity = EntityManager.getInstance().getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.UserAccount.eq(user.getUserAccount())).unique();
                                        if (entity == null && !TextUtils.isEmpty(user.getUserPhone())) {
                                            entity = EntityManager.getInstance().getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.UserPhone.eq(user.getUserPhone())).unique();
                                        }
                                        if (entity == null && !TextUtils.isEmpty(user.getUserEmail())) {
                                            entity = EntityManager.getInstance().getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.UserEmail.eq(user.getUserEmail())).unique();
                                        }
                                        if (entity != null) {
                                            // The existing primary key is copied so update()
                                            // overwrites that row instead of creating a duplicate.
                                            user.setId(entity.getId());
                                            EntityManager.getInstance().getUserEntityDao().update(user);
                                            UserManager.getInstance(App.context).setUserEntity(user);
                                        } else {
                                            // After an insert, the row is reloaded by row id so
                                            // the UserManager copy carries the generated key.
                                            long id = EntityManager.getInstance().getUserEntityDao().insert(user);
                                            UserEntity storedUser = EntityManager.getInstance().getUserEntityDao().loadByRowId(id);
                                            UserManager.getInstance(App.context).setUserEntity(storedUser);
                                        }

                                        // This runs after the screen may already have finished, so
                                        // the bound checkbox is checked for null. When it is
                                        // unchecked, the freshly stored password is blanked again.
                                        if (cbxRememberPWD != null) {
                                            if (!cbxRememberPWD.isChecked()) {
                                                hasDelectPwd(user.getUserAccount());
                                            }
                                        }
                                    });

                            // After registration, the user goes to profile collection inside this
                            // activity. An ordinary login instead starts MainActivity with
                            // LOGIN_NEW and finishes this fragment.
                            if (IsRegister) {
                                InfoCollectFragment infoCollectFragment = new InfoCollectFragment();
                                getFragmentHelper().switchFragment(infoCollectFragment, true);
                                getFragmentHelper().addToStack(infoCollectFragment);
                            } else {
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("LOGIN_NEW", true);
                                getActivity().startActivity(intent);
                                LoginFragment.this.finish();
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * 验证码倒计时
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            // The stored value is an absolute deadline in milliseconds, written by onStop, and it
            // is 0 after a fresh code request.
            long lastVerificationVodeTime = SharedPreferencesUtil.getLong(getActivity(), "last_verification_vode_time", 0L);
            if (lastVerificationVodeTime > 0) {
                long yzmNowTime = TimeUtil.dateToStamp(TimeUtil.getToday());
                if (lastVerificationVodeTime > 0 && lastVerificationVodeTime > 0) {
                    // Remaining time is the deadline minus now. For example, stopping with 120000
                    // ms left and returning 30000 ms later leaves 90000 ms, shown as 90 seconds. A
                    // deadline that has passed gives zero or less, and nothing is resumed.
                    long yzmLastTime = (lastVerificationVodeTime - yzmNowTime);
                    if (yzmLastTime > 0) {
                        tvGetYanzhengma.setText(yzmLastTime / 1000 + getString(R.string.seconds));
                        // Any previous timer is cancelled so two countdowns do not write to the
                        // same label.
                        if (countTimer != null) {
                            countTimer.cancel();
                        }
                        countTimer = new CountTimer(yzmLastTime, 1000, tvGetYanzhengma, new CountTimer.OnFinishListener() {
                            @Override
                            public void onFinish() {
                                if (tvGetYanzhengma != null) {
                                    tvGetYanzhengma.setText(getString(R.string.getYanzhengma));
                                    isCounting = false;
                                }
                            }
                        }) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (tvGetYanzhengma != null) {
                                    YzmTime = millisUntilFinished;
                                    tvGetYanzhengma.setText(millisUntilFinished / 1000 + getString(R.string.seconds));
                                }
                            }
                        };
                        isCounting = true;
                        countTimer.start();
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            KLog.d("LoginFragment onStart ParseException " + e.getMessage());
        }
    }

    @OnClick({R.id.btn_login, R.id.tv_forget, R.id.iv_selectID, R.id.btn_register, R.id.tv_getYanzhengma, R.id.tv_login, R.id.tv_register, R.id.tv_protocol, R.id.imgbtn_wxAuthLogin,R.id.tv_privacyProtocol})
    public void onViewClicked(View view) {
        // Each id listed in the annotation is routed to its handler; other ids do nothing.
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forget:
                toForget();
                break;
            case R.id.iv_selectID:
                selectID();
                break;
            case R.id.imgbtn_wxAuthLogin:
                //微信登录
                wxAuthLogin();
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.tv_getYanzhengma:
                getYZM();
                break;
            // select login
            case R.id.tv_login:
                // Switches to the login panel. The register panel is made INVISIBLE rather than
                // GONE, so it keeps its layout space, and the arrow drawable moves under the login
                // tab.
                if (llLogin.getVisibility() != View.VISIBLE) {
                    llLogin.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.INVISIBLE);
                    Drawable drawable = App.context.getResources().getDrawable(R.drawable.arrow);
                    tvLogin.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable);
                    tvRegister.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
                break;
            // select register
            case R.id.tv_register:
                // The mirror of the login tab: it shows the register scroll view and moves the
                // arrow under the register tab.
                if (scrollView.getVisibility() != View.VISIBLE) {
                    scrollView.setVisibility(View.VISIBLE);
                    llLogin.setVisibility(View.INVISIBLE);
                    Drawable drawable = App.context.getResources().getDrawable(R.drawable.arrow);
                    tvLogin.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    tvRegister.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable);


                }
                break;
            // user protocol
            case R.id.tv_protocol:
                //登录-注册 用户协议
                openAppInBrowser("http://www.vendor.example/smart-camera-ucenter/h5");
                break;
            // 隐私政策协议
            case R.id.tv_privacyProtocol:
                openAppInBrowser("http://www.vendor.example/smart-camera-ucenter/privacyPolicy2024");
                break;
            default:
                break;
        }

    }

    /**
     * 注册
     */
    private void register() {
        // Checks run in order: protocol accepted, account present, code present, countdown
        // running, password rule, repeat match. The first failure shows its toast and stops.
        if (!cbxProtocol.isChecked()) {
            MainToastUtil.showTxtToast(mActivity, R.string.agreeProtocol, Toast.LENGTH_SHORT);
            return;
        }
        registerAccout = TxtUtils.HandCharacterSpecial(etRegisterAccout.getText().toString());
        if (TextUtils.isEmpty(registerAccout)) {
            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.inputEmailOrPhoneNum), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        yanZhengMa = etYanzhenma.getText().toString();
        if (TextUtils.isEmpty(yanZhengMa)) {
            MainToastUtil.showTxtToast(App.context, R.string.inputValidNum, Toast.LENGTH_SHORT);
            return;
        }
        // An entered code is refused once the countdown has ended or was never started, so the
        // user must request a new code.
        if (!isCounting) {
            MainToastUtil.showTxtToast(App.context, R.string.VerificationCodeErrorOrExpired, Toast.LENGTH_SHORT);
            return;
        }
        String infoRegisterPwd = etRegisterPassword.getText().toString();
        String infoRegisterPwdRepeat = etRegisterPasswordRepeat.getText().toString();
        // The password rule itself lives in EmaliUtil.isCorrectPwd.
        if (!EmaliUtil.isCorrectPwd(infoRegisterPwd)) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.passwordIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        if (!infoRegisterPwd.equals(infoRegisterPwdRepeat)) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.RepeatPwdIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        // The phone check comes first, so an account accepted by both isPhone and isEmail
        // registers by phone.
        boolean phone = EmaliUtil.isPhone(registerAccout);
        if (phone) {
            NetModel.getInstance().registerByPhone(registerAccout, infoRegisterPwd, yanZhengMa, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                @Override
                public void onSuccess(Response<BaseBean<String>> response) {
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.registerSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                    // On success the login fields are filled and login() runs. login() re-reads
                    // them and applies its own checks, including the 8-character minimum.
                    etLogingEmail.setText(registerAccout);
                    etLogingPassword.setText(infoRegisterPwd);
                    IsRegister = true;
                    login();
                }
            });
            return;
        }
        boolean email = EmaliUtil.isEmail(registerAccout);
        if (email) {
            NetModel.getInstance().registerByEmail(registerAccout, infoRegisterPwd, yanZhengMa, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                @Override
                public void onSuccess(Response<BaseBean<String>> response) {
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.registerSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                    etLogingEmail.setText(registerAccout);
                    etLogingPassword.setText(infoRegisterPwd);
                    IsRegister = true;
                    login();
                }
            });
            return;

        }

        // Reached only when the account is neither a phone number nor an email.
        MainToastUtil.showIconHToast(mActivity, getString(R.string.inputEmailOrPhoneNum), MainToastUtil.TOAST_TYPE.FAILURE);
    }


    /**
     * 获取验证码
     */
    private void getYZM() {
        // Taps during a running countdown are ignored, so at most one code request is open at a
        // time.
        if (isCounting) {
            return;
        }
        registerAccout = TxtUtils.HandCharacterSpecial(etRegisterAccout.getText().toString());
        if (TextUtils.isEmpty(registerAccout)) {
            MainToastUtil.showIconHToast(App.context, getString(R.string.PleaseInputEmailOrPhone), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        // When SystemUtil.isAbroad() is true, only email accounts can request a code.
        if (SystemUtil.isAbroad() && !EmaliUtil.isEmail(registerAccout)) {
            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.inputEmailAddress), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        if (!EmaliUtil.isPhone(registerAccout) && !EmaliUtil.isEmail(registerAccout)) {
            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.inputEmailOrPhoneNum), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        // A phone account requests an SMS code. Any other account that passed the checks above is
        // an email and uses the email request with the picker's country data.
        if (EmaliUtil.isPhone(registerAccout)) {
            NetModel.getInstance().getYZM(registerAccout, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                @Override
                public void onSuccess(Response<BaseBean<String>> response) {
                    // Clearing the saved deadline stops onStart from resuming an older countdown
                    // over this new one.
                    SharedPreferencesUtil.setLong(getActivity(), "last_verification_vode_time", 0);
                    KLog.e("h获取成功，倒计时开始");
                    // 300 * 1000 = 300000 ms, a five-minute window updated once per second.
                    // isCounting is set once the timer is built.
                    countTimer = new CountTimer(300 * 1000, 1000, tvGetYanzhengma, new CountTimer.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            if (tvGetYanzhengma != null) {
                                tvGetYanzhengma.setText(getString(R.string.getYanzhengma));
                                isCounting = false;
                            }
                        }
                    }) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (tvGetYanzhengma != null) {
                                YzmTime = millisUntilFinished;
                                tvGetYanzhengma.setText(millisUntilFinished / 1000 + getString(R.string.seconds));
                            }
                        }
                    };
                    isCounting = true;
                    countTimer.start();
                }
            });
        } else {
            // The values are passed to getYZMByEmail as read from the picker: the selected country
            // code first, then the country name code.
            String countryName = ccp.getSelectedCountryCode();
            String countryLangguage = ccp.getSelectedCountryNameCode();
            NetModel.getInstance().getYZMByEmail(registerAccout, countryName, countryLangguage, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                @Override
                public void onSuccess(Response<BaseBean<String>> response) {
                    SharedPreferencesUtil.setLong(getActivity(), "last_verification_vode_time", 0);
                    // A dialog confirms that the code was sent. Its positive button takes no extra
                    // action.
                    IOSAlertDialog codeSentDialog = new IOSAlertDialog(mActivity);
                    codeSentDialog.init().setTitle(App.context.getString(R.string.tips)).setMsg(getString(R.string.weHaveSendCode)).setPositiveButton(getString(R.string.commit), view -> {
                    });
                    codeSentDialog.show();
                    //开始计时
                    countTimer = new CountDownTimer(300 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (tvGetYanzhengma != null) {
                                YzmTime = millisUntilFinished;
                                tvGetYanzhengma.setText((int) (millisUntilFinished / 1000) + getString(R.string.seconds));
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (tvGetYanzhengma != null) {
                                tvGetYanzhengma.setText(getString(R.string.getYanzhengma));
                                isCounting = false;
                            }
                        }
                    };
                    countTimer.start();
                    isCounting = true;
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // By the fragment lifecycle, onStop has already saved the deadline by now. Cancelling
        // therefore stops ticks from touching released views without losing the countdown.
        super.onDestroyView();
        if (countTimer != null) {
            countTimer.cancel();
            isCounting = false;
        }
    }

    /**
     * 记录验证码倒计时时间-fragment停止时
     */
    @Override
    public void onStop() {
        super.onStop();
        // YzmTime becomes positive only after a tick, so nothing is saved when no countdown has
        // run.
        if (YzmTime > 0) {
            try {
                // The saved value is now plus the remaining milliseconds, for example now plus
                // 90000. onStart subtracts the time of its own run from this.
                SharedPreferencesUtil.setLong(App.context, "last_verification_vode_time", (TimeUtil.dateToStamp(TimeUtil.getToday())) + YzmTime);
                KLog.d("GetDateKey = " + String.valueOf(TimeUtil.dateToStamp(TimeUtil.getToday())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_login;
    }

    /**
     * 删除本地记住的密码信息
     */
    private void delectUserPwd(String account) {
        // The lookup and update run on an io thread, and the result is observed on the main thread
        // only for logging. Any error, including unique() finding several rows, is just logged.
        Observable.<Boolean>create(emitter -> {
            if (!TextUtils.isEmpty(account)) {
                // The column is chosen by the account's form: text that passes isEmail is matched
                // against UserEmail, anything else against UserPhone.
                Property accountColumn = UserEntityDao.Properties.UserPhone;
                boolean isEmailAccount = false;
                boolean userEmailFlag = EmaliUtil.isEmail(account);
                if (userEmailFlag) {
                    accountColumn = UserEntityDao.Properties.UserEmail;
                    isEmailAccount = true;
                }
                // Only the stored password is blanked; the row itself is kept, so the account
                // still appears in the selectID popup.
                UserEntity userEntity = EntityManager.getInstance().getUserEntityDao().queryBuilder().where(accountColumn.eq(account)).unique();
                if (userEntity != null) {
                    userEntity.setUserPwd("");
                    EntityManager.getInstance().getUserEntityDao().update(userEntity);
                }
                // The in-memory list is updated as well, so the popup's click handler no longer
                // has the old password for this account.
                if (userEntities != null && userEntities.size() > 0) {
                    for (int i = 0; i < userEntities.size(); i++) {
                        if (isEmailAccount) {
                            String userEmail = userEntities.get(i).getUserEmail();
                            if (!TextUtils.isEmpty(userEmail) && userEmail.equals(account)) {
                                userEntities.get(i).setUserPwd("");
                            }
                        } else {
                            String userPhone = userEntities.get(i).getUserPhone();
                            if (!TextUtils.isEmpty(userPhone) && userPhone.equals(account)) {
                                userEntities.get(i).setUserPwd("");

                            }
                        }
                    }
                }
            }
            // The emitted true only marks completion; an empty account skips the work and still
            // completes.
            emitter.onNext(true);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> KLog.d("删除密码信息"), throwable -> KLog.e(throwable.getMessage()));


    }

    /**
     * 记住密码为false时，置空数据库密码
     */
    private void hasDelectPwd(String account) {
        // This matches on UserAccount, unlike delectUserPwd, which matches on email or phone. It
        // is called from the io thread inside login().
        UserEntity userEntity = EntityManager.getInstance().getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.UserAccount.eq(account)).unique();
        if (userEntity != null) {
            userEntity.setUserPwd("");
            EntityManager.getInstance().getUserEntityDao().update(userEntity);
        }
    }


    /**
     * The event is sticky, so one posted before this fragment subscribed is still delivered.
     * Removing it right away stops it from being delivered again on a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getOrderInfo(WxAuthLoginEvent wxAuthLoginEvent) {
        if (wxAuthLoginEvent != null) {
            EventBus.getDefault().removeStickyEvent(wxAuthLoginEvent);

        }
        // The local user is found through the saved account_id; an empty id is looked up like any
        // other.
        String userAccountId = SharedPreferencesUtil.getString(App.context, "account_id", "");
        UserEntity userEntity = EntityManager.getInstance().getUserByAccountID(userAccountId);
        if (userEntity != null) {
            // A firstLogin value of 1 sends the user to WxLoginBindAccountFragment with the
            // openid, added under the tag "wxLoginBindAccountFragment". Any other value, including
            // null, is treated as a returning user.
            if (userEntity.getFirstLogin() != null && userEntity.getFirstLogin() == 1) {
                WxLoginBindAccountFragment wxLoginBindAccountFragment = new WxLoginBindAccountFragment();
                Bundle bundle = new Bundle();
                bundle.putString("openid", userEntity.getOpenid());
                wxLoginBindAccountFragment.setArguments(bundle);
                getFragmentHelper().switchFragment(wxLoginBindAccountFragment, true, "wxLoginBindAccountFragment");
                getFragmentHelper().addToStack(wxLoginBindAccountFragment);
            } else {
                // The activity is checked because delivery can happen after the fragment has lost
                // it. Without an activity, no flags are set and no navigation happens.
                if (mActivity != null) {
                    SharedPreferencesUtil.setBoolean(App.context, "has_log_in", true);
                    SharedPreferencesUtil.setBoolean(App.context, "has_wx_log_in", true);
                    KLog.d("不是第一次授权直接进入main");
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    intent.putExtra("LOGIN_NEW", true);
                    mActivity.startActivity(intent);
                    finish();
                }
            }
        } else {
            // 本地没查询到用户信息
            if (mActivity != null) {
                KLog.d("userEntity == null");
                // With no matching local user, the login flags are reset, the stored registration
                // time and account_id are cleared, and the web cache is marked for clearing before
                // the failure toast is shown.
                SharedPreferencesUtil.setBoolean(App.context, "clear_web_cache", true);
                SharedPreferencesUtil.setBoolean(App.context, "has_log_in", false);
                SharedPreferencesUtil.setBoolean(App.context, "has_wx_log_in", false);
                //清空用户注册时间
                SharedPreferencesUtil.setLong(App.context, "register_user_install_time", 0L);
                //清空account_id
                SharedPreferencesUtil.setString(App.context, "account_id", "");
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.WxAuthorizationLoginFailed), MainToastUtil.TOAST_TYPE.FAILURE);
            }
        }
    }

    /**
     * Answers true for BaseFragment; getOrderInfo only runs while this fragment is registered with
     * EventBus.
     */
    @Override
    public boolean userEventbus() {
        return true;
    }
}
