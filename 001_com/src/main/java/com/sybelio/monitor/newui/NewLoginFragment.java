/*
 * Runs a screen with a sign-in pane and a sign-up pane, switched by changeLoginOrRegFragment and
 * tracked in cutFragmentType. Sign-in checks the typed account and password, then calls
 * NetModel.login. On success it saves the account and Aes-processed password to SharedPreferences,
 * updates or inserts the returned UserEntity in the greenDAO user table on an io thread, and
 * starts MainActivity. Sign-up first requests a code through getYZM, which starts a 300000 ms
 * countdown kept in countTimer, isCounting and YzmTime; register stops unless that countdown is
 * still running, and on success passes the new credentials to login. onStop and onStart carry the
 * remaining countdown across restarts through the "last_verification_vode_time" preference, and
 * getOrderInfo handles the WxAuthLoginEvent that completes WeChat sign-in.
 */
package com.sybelio.monitor.newui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.baseview.BaseEditText;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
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
import com.sybelio.monitor.login.ForgetPwdFragment;
import com.sybelio.monitor.login.WxLoginBindAccountFragment;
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
import io.reactivex.ObservableEmitter;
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
 * Form state lives in fields shared by click handlers, network callbacks and lifecycle methods. A
 * callback that runs after the view is gone can therefore meet null views, which is why several
 * handlers check the bound views for null before use.
 */
public class NewLoginFragment extends BaseFragment {
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();
    /**
     * A new API object is created each time wxAuthLogin runs; the field only keeps the latest one.
     */
    private IWXAPI api;

    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_reg)
    TextView tv_reg;
    @BindView(R.id.view_loginLine)
    View view_loginLine;
    @BindView(R.id.view_regLine)
    View view_regLine;
    @BindView(R.id.rl_loginFragment)
    RelativeLayout rl_loginFragment;
    @BindView(R.id.rl_registerFragment)
    RelativeLayout rl_registerFragment;
    @BindView(R.id.edit_phoneOrEmail)
    BaseEditText edit_phoneOrEmail;
    @BindView(R.id.edit_loginPassword)
    BaseEditText edit_loginPassword;
    @BindView(R.id.cbx_rememberPWD)
    MaskCheckBox cbx_rememberPWD;
    @BindView(R.id.cbx_loginPwdFlag)
    MaskCheckBox cbx_loginPwdFlag;
    @BindView(R.id.cbx_regPwdFlag)
    MaskCheckBox cbx_regPwdFlag;
    @BindView(R.id.cbx_regAgainPwdFlag)
    MaskCheckBox cbx_regAgainPwdFlag;
    @BindView(R.id.edit_regPhoneOrEmail)
    BaseEditText edit_regPhoneOrEmail;
    @BindView(R.id.edit_regYzm)
    BaseEditText edit_regYzm;
    @BindView(R.id.edit_regPwd)
    BaseEditText edit_regPwd;
    @BindView(R.id.edit_regAgainPwd)
    BaseEditText edit_regAgainPwd;
    @BindView(R.id.tv_getRegYzm)
    TextView tv_getRegYzm;
    @BindView(R.id.parent)
    RelativeLayout parent;

    @BindView(R.id.cbx_agree_protocol)
    MaskCheckBox cbx_agree_protocol;

    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.image_loginCleanTxt)
    ImageView image_loginCleanTxt;
    @BindView(R.id.image_pwdCleanTxt)
    ImageView image_pwdCleanTxt;
    @BindView(R.id.tv_accountLogin)
    TextView tv_accountLogin;
    @BindView(R.id.imgbtn_wxAuthLogin)
    ImageButton imgbtn_wxAuthLogin;

    /**
     * Typed as CountDownTimer so it can hold either the CountTimer subclass used for phone codes
     * and restores, or the plain timer used for email codes. It is replaced on each successful
     * code request and in onStart, and cancelled in onDestroyView.
     */
    private CountDownTimer countTimer;
    /**
     * Holds the accounts last loaded for the picker popup, filtered to rows with an email or
     * phone. delectUserPwd blanks matching passwords in this list as well, so the open popup
     * cannot refill a password the user chose not to keep.
     */
    private List<UserEntity> userEntities;
    private QMUIListPopup mListPopup;
    /**
     * Filled from the form in login and from preferences in initView. The login success callback
     * reads this field when it runs, not the value at call time.
     */
    private String emailOrPhone;
    /**
     * Holds plain text after login reads the form. In initView it holds the stored preference
     * value, which is passed through Aes.aesDecrypt before display.
     */
    private String passWord;
    // 记录当前是那个登录注册界面 0:登录界面，1注册界面
    private int cutFragmentType = 0;
    // 是否正在计时
    private boolean isCounting = false;
    // 是否注册
    private boolean IsRegister = false;
    //保存邮箱或手机号，注册用
    private String registerAccout;
    //保存验证码
    private String yanZhengMa;

    //保存倒计时时间
    private long YzmTime = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_newui_login;
    }

    @Override
    protected void initTitle() {
    }

    /**
     * Reads an optional "PWD" argument into newPwd. initView writes it into the password box after
     * any remembered password, so a passed password takes precedence.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            newPwd = bundle.getString("PWD");
        }
    }

    @Override
    protected void initView(View view) {
        // The saved "remember_pwd" state is restored before the listener below is attached, so
        // restoring it cannot trigger the clearing branch.
        cbx_rememberPWD.setChecked(SharedPreferencesUtil.getBoolean(mActivity, "remember_pwd", false));
        // Unticking runs four steps. It empties the password box and blanks the database password
        // for the typed account. It also clears the saved "account" and "pwd" preferences. Finally
        // it sets "CANCLEPWD" so the box is not ticked automatically on later starts.
        cbx_rememberPWD.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //保存密码是否打勾的标识
            boolean isSaved = isChecked;
            SharedPreferencesUtil.setBoolean(mActivity, "remember_pwd", isSaved);
            //没有勾选保存密码，清空当前密码输入框
            if (!isSaved) {
                edit_loginPassword.setText("");
                delectUserPwd(edit_phoneOrEmail.getText().toString());
                SharedPreferencesUtil.setString(mActivity, "account", "");
                SharedPreferencesUtil.setString(mActivity, "pwd", "");
                SharedPreferencesUtil.setBoolean(mActivity, "CANCLEPWD", true);
            }
        });
        // Until the user has unticked the box at least once, "CANCLEPWD" stays false and the box
        // is forced to ticked on every start.
        if (!SharedPreferencesUtil.getBoolean(mActivity, "CANCLEPWD", false)) {
            cbx_rememberPWD.setChecked(true);
        }

        //记住密码
        if (SharedPreferencesUtil.getBoolean(mActivity, "remember_pwd", false)) {
            // "account" holds the account as typed, and "pwd" holds the Aes.aesEncrypt output
            // written by login, which is why it is decrypted before display. On a fresh install
            // both read back as empty strings.
            emailOrPhone = SharedPreferencesUtil.getString(mActivity, "account", "");
            passWord = SharedPreferencesUtil.getString(mActivity, "pwd", "");
            edit_phoneOrEmail.setText(emailOrPhone);
            edit_loginPassword.setText(Aes.aesDecrypt(passWord));
            edit_phoneOrEmail.setInputLast();

        }
        // Runs after the remembered password is filled in, so a password passed in the arguments
        // replaces it.
        if (!TextUtils.isEmpty(newPwd)) {
            edit_loginPassword.setText(newPwd);
        }

        // Each mask checkbox is bound to one password box so that toggling it changes how that box
        // shows its text.
        cbx_loginPwdFlag.setPwdChangeInputType(edit_loginPassword);

        cbx_regPwdFlag.setPwdChangeInputType(edit_regPwd);

        cbx_regAgainPwdFlag.setPwdChangeInputType(edit_regAgainPwd);


        // A clear icon shows only while its field has focus and is non-empty. The focus listeners
        // handle focus moving in or out, and the length listeners below handle typing; both are
        // needed because either change can flip the icon.
        edit_phoneOrEmail.setOnFocusChangeListener((view1, hasFocus) -> {
            if (edit_phoneOrEmail.getText() != null) {
                String account = edit_phoneOrEmail.getText().toString();
                image_loginCleanTxt.setVisibility(hasFocus && !account.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

        edit_loginPassword.setOnFocusChangeListener((view1, hasFocus) -> {
            if (edit_loginPassword.getText() != null) {
                String loginPwd = edit_loginPassword.getText().toString();
                image_pwdCleanTxt.setVisibility(hasFocus && !loginPwd.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        edit_phoneOrEmail.setTextLengthChange(length -> {
            image_loginCleanTxt.setVisibility(edit_phoneOrEmail.hasFocus() && length > 0 ? View.VISIBLE : View.GONE);
        });

        edit_loginPassword.setTextLengthChange(length -> {
            image_pwdCleanTxt.setVisibility(edit_loginPassword.hasFocus() && length > 0 ? View.VISIBLE : View.GONE);
        });
        // The clear icons empty their field. The null checks cover a click that arrives after the
        // views are unbound.
        image_loginCleanTxt.setOnClickListener(v -> {
            if (edit_phoneOrEmail != null) {
                edit_phoneOrEmail.setText("");
            }
        });
        image_pwdCleanTxt.setOnClickListener(v -> {
            if (edit_loginPassword != null) {
                edit_loginPassword.setText("");
            }
        });
        reTopBarHei(topBar);
    }

    /**
     * Lets other code prefill the password. Input that CommonUtil.isNull rejects leaves the box
     * unchanged.
     */
    public void setPwd(String pwd) {
        if (!CommonUtil.isNull(pwd)) {
            edit_loginPassword.setText(pwd);
        }
    }


    /**
     * Loads every stored user, keeps those with an email or a phone, and shows them in a 280 by
     * 150 dp popup anchored to the account box. When the table returns no rows, no popup is
     * created.
     */
    private void selectID() {
        userEntities = EntityManager.getInstance().getUserEntityDao().loadAll();
        if (userEntities != null && !userEntities.isEmpty()) {
            List<UserEntity> lists = new ArrayList<>();
            for (UserEntity entity : userEntities) {
                if (!TextUtils.isEmpty(entity.getUserEmail()) || !TextUtils.isEmpty(entity.getUserPhone())) {
                    lists.add(entity);
                }
            }
            // Replaces the field with the filtered list so the position passed to the click
            // handler indexes the same list the adapter shows.
            userEntities = lists;

            UserAdapter adapter = new UserAdapter(userEntities);
            mListPopup = new QMUIListPopup(mActivity, 2, adapter);

            mListPopup.create(QMUIDisplayHelper.dp2px(mActivity, 280), QMUIDisplayHelper.dp2px(mActivity, 150), (adapterView, itemView, position, id) -> {
                String phone = userEntities.get(position).getUserPhone();
                String email = userEntities.get(position).getUserEmail();
                String pwd = userEntities.get(position).getUserPwd();

                // Phone is preferred. Email is used only when CommonUtil.isNull rejects the phone.
                // A row with no stored password clears the password box instead of leaving the
                // previous one.
                edit_phoneOrEmail.setText(CommonUtil.isNull(phone) ? email : phone);
                if (!CommonUtil.isNull(pwd)) {
                    edit_loginPassword.setText(Aes.aesDecrypt(pwd));
                } else {
                    edit_loginPassword.setText("");
                }

                // After a pick, focus moves from the account box to the password box and the popup
                // closes.
                edit_loginPassword.setInputLast();
                edit_phoneOrEmail.clearFocus();
                edit_loginPassword.requestFocus();
                mListPopup.dismiss();
            });
            mListPopup.setAnimStyle(3);
            mListPopup.setPreferredDirection(1);
            mListPopup.show(parent, edit_phoneOrEmail);
        }
    }

    /**
     * Passes the typed account, trimmed and possibly empty, as "ACCOUNT" so the reset screen can
     * prefill it.
     */
    private void toForget() {
        String account = edit_phoneOrEmail.getText().toString().trim(); // 获取输入的账号

        ForgetPwdFragment fragment = new ForgetPwdFragment(); // 创建 ForgetPwdFragment 实例
        Bundle bundle = new Bundle(); // 创建 Bundle 对象，用于传递数据
        bundle.putString("ACCOUNT", account); // 将账号放入 Bundle 中

        fragment.setArguments(bundle); // 将参数设置到 Fragment 中

        // The fragment is switched to and also pushed on the helper's stack so back navigation
        // returns here.
        getFragmentHelper().switchFragment(fragment, true); // 切换到 ForgetPwdFragment
        getFragmentHelper().addToStack(fragment); // 将 Fragment 添加到返回栈
    }

    /**
     * Sends an authorization request through the WeChat open SDK with the "snsapi_userinfo" scope.
     * Nothing here waits for the reply; the sign-in completes in getOrderInfo when a
     * WxAuthLoginEvent arrives.
     */
    private void wxAuthLogin() {
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state is a fresh random UUID with its dashes removed, which leaves 32 hex characters.
        req.state = UUID.randomUUID().toString().replaceAll("-", "");
        api.sendReq(req);
    }


    /**
     * Runs on the io scheduler. An account that EmaliUtil.isEmail accepts is matched on the email
     * column; any other account is matched on the phone column. The one matching row gets an empty
     * password, and the same change is made in the cached picker list. An empty account skips the
     * work but still emits true.
     */
    private void delectUserPwd(String account) {
        Observable.create((ObservableEmitter<Boolean> e) -> {
            if (!TextUtils.isEmpty(account)) {

                boolean useEmail = false;
                Property property = UserEntityDao.Properties.UserPhone;
                if (EmaliUtil.isEmail(account)) {
                    property = UserEntityDao.Properties.UserEmail;
                    useEmail = true;
                }
                // greenDAO's unique returns null when no row matches and throws when several do. A
                // throw reaches the error consumer, which only logs it.
                UserEntity findEntity = EntityManager.getInstance().getUserEntityDao().queryBuilder().where(property.eq(account)).unique();
                if (findEntity != null) {
                    findEntity.setUserPwd("");
                    EntityManager.getInstance().getUserEntityDao().update(findEntity);
                }
                // The cached list is updated as well because the popup reads passwords from it,
                // not from the database.
                if (userEntities != null && userEntities.size() > 0) {
                    for (int i = 0; i < userEntities.size(); i++) {
                        if (useEmail) {
                            String temp = userEntities.get(i).getUserEmail();
                            if (!TextUtils.isEmpty(temp) && temp.equals(account)) {
                                userEntities.get(i).setUserPwd("");
                            }
                        } else {
                            String temp = userEntities.get(i).getUserPhone();
                            if (!TextUtils.isEmpty(temp) && temp.equals(account)) {
                                userEntities.get(i).setUserPwd("");
                            }
                        }
                    }
                }
            }
            e.onNext(true);
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> KLog.d("删除密码信息"), throwable -> KLog.e(throwable.getMessage()));
    }

    /**
     * Set in initData from the "PWD" argument and read once in initView.
     */
    private String newPwd;

    private void login() {
        try {
            // The account goes through TxtUtils.HandCharacterSpecial, as it does in register and
            // getYZM, so all three paths check and send it in the same form.
            emailOrPhone = TxtUtils.HandCharacterSpecial(edit_phoneOrEmail.getText().toString().trim());
            passWord = edit_loginPassword.getText().toString().trim();
            if (TextUtils.isEmpty(emailOrPhone) || TextUtils.isEmpty(passWord)) {//账号密码不能为空
                MainToastUtil.showIconHToast(mActivity, getString(R.string.accountPwdNotNull), MainToastUtil.TOAST_TYPE.FAILURE);
            } else if (passWord.length() < 8) {//密码不能小于8位
                MainToastUtil.showIconHToast(mActivity, getString(R.string.passwordIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
            } else if (EmaliUtil.isEmail(emailOrPhone) || EmaliUtil.isPhone(emailOrPhone)) {//输入账号格式是否正确

                NetModel.getInstance().login(emailOrPhone, passWord, new BaseJsonCallBack<BaseBean<UserEntity>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseBean<UserEntity>> response) {
                        // These preferences are written before the body is checked, so the account
                        // and password are saved even when getData is null. The remember-password
                        // checkbox does not gate this write.
                        SharedPreferencesUtil.setBoolean(App.context, "has_log_in", true);
                        SharedPreferencesUtil.setString(App.context, "account", emailOrPhone);
                        SharedPreferencesUtil.setString(App.context, "pwd", Aes.aesEncrypt(passWord));
                        UserEntity userEntity = response.body().getData();
                        if (userEntity != null) {
                            // The entity gets the same encrypted password as the "pwd" preference,
                            // so the picker can decrypt what it later reads from the database.
                            userEntity.setUserPwd(Aes.aesEncrypt(passWord));
                            KLog.e(userEntity.getUserAccount());
                            // createdDate is parsed as a number of type long, and only a positive
                            // value is saved as "register_user_install_time". An empty value is
                            // skipped.
                            if (!TextUtils.isEmpty(userEntity.getCreatedDate())) {
                                if (Long.parseLong(userEntity.getCreatedDate()) > 0) {
                                    long createTime = Long.parseLong(userEntity.getCreatedDate());
                                    KLog.d("创建账户时间 = " + createTime);
                                    SharedPreferencesUtil.setLong(App.context, "register_user_install_time", createTime);
                                }
                            }
                            SharedPreferencesUtil.setString(App.context, "account_id", userEntity.getUserAccount());
                            // Push resumption runs on a separate thread so this callback does not
                            // wait for it.
                            new Thread(() -> MessageHandler.resumePush(userEntity.getUserAccount())).start();
                            try {
                                App.newLoginIn = true;
                                // The database write runs on an io thread with no observer on the
                                // main thread. MainActivity is started right after subscribe, so
                                // the screen switch does not wait for the write to finish.
                                Observable.just(userEntity)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(user -> {
                                            // Looks for an existing row by account, then by phone,
                                            // then by email, so a row saved earlier under another
                                            // key is reused instead of duplicated. Example: a
                                            // stored row has a phone but no account; the server
                                            // returns account "A1" with that phone. The account
                                            // query misses, the phone query hits, and the new data
                                            // takes that row's id.
                                            UserEntity findEntity = EntityManager.getInstance().getUserEntityDao().queryBuilder()
                                                    .where(UserEntityDao.Properties.UserAccount.eq(user.getUserAccount()))
                                                    .unique();
                                            if (findEntity == null && !TextUtils.isEmpty(user.getUserPhone())) {
                                                findEntity = EntityManager.getInstance().getUserEntityDao().queryBuilder()
                                                        .where(UserEntityDao.Properties.UserPhone.eq(user.getUserPhone()))
                                                        .unique();
                                            }
                                            if (findEntity == null && !TextUtils.isEmpty(user.getUserEmail())) {
                                                findEntity = EntityManager.getInstance().getUserEntityDao().queryBuilder()
                                                        .where(UserEntityDao.Properties.UserEmail.eq(user.getUserEmail()))
                                                        .unique();
                                            }
                                            // Copying the found id makes update overwrite that row
                                            // with the server data. A fresh insert is reloaded by
                                            // row id so UserManager holds the entity as stored.
                                            if (findEntity != null) {
                                                user.setId(findEntity.getId());
                                                EntityManager.getInstance().getUserEntityDao().update(user);
                                                UserManager.getInstance(App.context).setUserEntity(user);
                                            } else {
                                                long insertId = EntityManager.getInstance().getUserEntityDao().insert(user);
                                                UserManager.getInstance(App.context).setUserEntity(EntityManager.getInstance().getUserEntityDao().loadByRowId(insertId));
                                            }
                                            // When remember-password is unticked, the password
                                            // just written is blanked again, so the row ends up
                                            // with no password.
                                            if (cbx_rememberPWD != null && !cbx_rememberPWD.isChecked()) {
                                                hasDelectPwd(user.getUserAccount());
                                            }
                                        });
                                // Navigation is skipped when the host activity is gone or
                                // finishing.
                                if (mActivity != null && !mActivity.isFinishing()) {
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    intent.putExtra("LOGIN_NEW", true);
                                    mActivity.startActivity(intent);
                                    finish();
                                }

                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                });

            } else {
                MainToastUtil.showIconHToast(mActivity, getString(R.string.inputEmailOrPhoneNum), MainToastUtil.TOAST_TYPE.FAILURE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A synchronous clear used inside the io subscriber above. Unlike delectUserPwd, it matches on
     * the account column rather than email or phone.
     */
    private void hasDelectPwd(String account) {
        UserEntity findEntity = EntityManager.getInstance().getUserEntityDao().queryBuilder()
                .where(UserEntityDao.Properties.UserAccount.eq(account))
                .unique();
        if (findEntity != null) {
            findEntity.setUserPwd("");
            EntityManager.getInstance().getUserEntityDao().update(findEntity);
        }
    }


    /**
     * Restores a countdown saved by onStop. The stored value is TimeUtil's stamp for today plus
     * the remaining milliseconds, so subtracting that stamp again leaves the remainder. Example:
     * saved as S + 120000 and read back with the same S, which gives 120000 and shows "120" plus
     * the seconds label. A zero or negative result leaves the button unchanged.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            //重新设置验证码计时器
            //读取之前登录的时间
            long lastVerificationCodeTime = SharedPreferencesUtil.getLong(getActivity(), "last_verification_vode_time", 0);
            if (lastVerificationCodeTime > 0) {
                long lastTime = TimeUtil.dateToStamp(TimeUtil.getToday());
                lastVerificationCodeTime = lastVerificationCodeTime - lastTime;
                if (lastVerificationCodeTime > 0) {
                    // Any running timer is cancelled first so two timers never update the same
                    // button.
                    if (countTimer != null) {
                        countTimer.cancel();
                    }
                    tv_getRegYzm.setText(lastVerificationCodeTime / 1000 + getString(R.string.seconds));
                    // Builds the same kind of timer as the phone path in getYZM. onTick keeps
                    // YzmTime current, and the finish callback restores the button text and clears
                    // isCounting.
                    countTimer = new CountTimer(lastVerificationCodeTime, 1000, tv_getRegYzm, () -> {
                        if (tv_getRegYzm != null) {
                            tv_getRegYzm.setText(getString(R.string.getYanzhengma));
                            isCounting = false;
                        }
                    }) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (tv_getRegYzm != null) {
                                YzmTime = millisUntilFinished;
                                tv_getRegYzm.setText(millisUntilFinished / 1000 + getString(R.string.seconds));
                            }
                        }
                    };
                    isCounting = true;
                    countTimer.start();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            KLog.d("LoginFragment onStart ParseException " + e.getMessage());
        }
    }

    /**
     * 获取验证码
     */
    private void getYZM() {
        // Returns while a countdown runs, so repeated taps during that time send no new request.
        if (isCounting) {
            return;
        }
        registerAccout = TxtUtils.HandCharacterSpecial(edit_regPhoneOrEmail.getText().toString());
        if (TextUtils.isEmpty(registerAccout)) {
            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.PleaseInputEmailOrPhone), MainToastUtil.TOAST_TYPE.FAILURE);
        } else {
            // When SystemUtil.isAbroad is true, only email accounts are accepted; a phone number
            // gets the email-address toast.
            if (SystemUtil.isAbroad()) {
                if (!EmaliUtil.isEmail(registerAccout)) {
                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.inputEmailAddress), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
            }
            if (EmaliUtil.isPhone(registerAccout) || EmaliUtil.isEmail(registerAccout)) {
                // Phone codes use CountTimer, which receives the button; email codes use a plain
                // CountDownTimer and also show a confirmation dialog. Both first set the saved
                // restore time to zero so onStart does not restart an earlier countdown.
                if (EmaliUtil.isPhone(registerAccout)) {
                    //获取验证码，启动计时器
                    NetModel.getInstance().getYZM(registerAccout, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                        @Override
                        public void onSuccess(Response<BaseBean<String>> response) {
                            //清空上次记录的时间
                            SharedPreferencesUtil.setLong(getActivity(), "last_verification_vode_time", 0);
                            KLog.e("h获取成功，倒计时开始");
                            // 300000 ms with 1000 ms ticks counts down about 300 seconds on the
                            // button. onTick stores the remainder in YzmTime so onStop can save
                            // it.
                            countTimer = new CountTimer(300000, 1000, tv_getRegYzm, () -> {
                                if (tv_getRegYzm != null) {
                                    tv_getRegYzm.setText(getString(R.string.getYanzhengma));
                                    isCounting = false;
                                }
                            }) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (tv_getRegYzm != null) {
                                        YzmTime = millisUntilFinished;
                                        tv_getRegYzm.setText(millisUntilFinished / 1000 + getString(R.string.seconds));
                                    }
                                }
                            };
                            isCounting = true;
                            countTimer.start();
                        }
                    });
                } else {
                    NetModel.getInstance().getYZMByEmail(registerAccout, "", "", new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                        @Override
                        public void onSuccess(Response<BaseBean<String>> response) {
                            SharedPreferencesUtil.setLong(getActivity(), "last_verification_vode_time", 0);
                            new IOSAlertDialog(mActivity)
                                    .init()
                                    .setTitle(App.context.getString(R.string.tips))
                                    .setMsg(getString(R.string.weHaveSendCode))
                                    .setPositiveButton(getString(R.string.commit), view1 -> {
                                    })
                                    .show();

                            // Same length and tick as the phone timer, but onFinish is written
                            // inline instead of being passed as a callback.
                            countTimer = new CountDownTimer(300000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (tv_getRegYzm != null) {
                                        YzmTime = millisUntilFinished;
                                        tv_getRegYzm.setText(millisUntilFinished / 1000 + getString(R.string.seconds));
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    if (tv_getRegYzm != null) {
                                        tv_getRegYzm.setText(getString(R.string.getYanzhengma));
                                        isCounting = false;
                                    }
                                }
                            };
                            countTimer.start();
                            isCounting = true;
                        }
                    });
                }

            } else {
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.inputEmailOrPhoneNum), MainToastUtil.TOAST_TYPE.FAILURE);
            }
        }
    }

    /**
     * Cancels the countdown so no tick touches the unbound button, and clears isCounting. YzmTime
     * is not reset.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countTimer != null) {
            countTimer.cancel();
            isCounting = false;
        }
    }

    /**
     * Saves only when YzmTime is positive, meaning a countdown has ticked at least once. The
     * stored value is today's stamp plus the remaining milliseconds, in the form onStart expects.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (YzmTime > 0) {
            try {
                long saveTime;
                saveTime = TimeUtil.dateToStamp(TimeUtil.getToday()) + YzmTime;
                SharedPreferencesUtil.setLong(App.context, "last_verification_vode_time", saveTime);
                KLog.d("GetDateKey = " + TimeUtil.dateToStamp(TimeUtil.getToday()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A sticky subscriber on the main thread, so an event posted before this fragment registered
     * is still delivered. The sticky copy is removed first so the event is handled only once. The
     * user is then loaded by the "account_id" preference.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getOrderInfo(WxAuthLoginEvent event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        String accountID = SharedPreferencesUtil.getString(App.context, "account_id", "");
        UserEntity userEntity = EntityManager.getInstance().getUserByAccountID(accountID);
        if (userEntity != null) {
            // getFirstLogin can be null, so it is checked before comparing with 1 to avoid
            // unboxing null. A value of 1 opens the bind fragment with the openid; any other
            // value, null included, signs in directly.
            if (userEntity.getFirstLogin() != null && userEntity.getFirstLogin() == 1) {
                //绑定或者注册
                WxLoginBindAccountFragment wxLoginBindAccountFragment = new WxLoginBindAccountFragment();
                Bundle bundles = new Bundle();
                bundles.putString("openid", userEntity.getOpenid());
                wxLoginBindAccountFragment.setArguments(bundles);
                getFragmentHelper().switchFragment(wxLoginBindAccountFragment, true, "wxLoginBindAccountFragment");
                getFragmentHelper().addToStack(wxLoginBindAccountFragment);
            } else {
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
            if (mActivity != null) {
                KLog.d("userEntity == null");
                // When no user matches, every login preference written by login and by this path
                // is reset before the failure toast.
                SharedPreferencesUtil.setBoolean(App.context, "clear_web_cache", true);
                SharedPreferencesUtil.setBoolean(App.context, "has_log_in", false);
                SharedPreferencesUtil.setBoolean(App.context, "has_wx_log_in", false);
                SharedPreferencesUtil.setLong(App.context, "register_user_install_time", 0L);
                SharedPreferencesUtil.setString(App.context, "account_id", "");
                MainToastUtil.showIconHToast(mActivity, getString(R.string.WxAuthorizationLoginFailed), MainToastUtil.TOAST_TYPE.FAILURE);
            }
        }
    }

    /**
     * One handler for every id in the list. The two tab ids swap panes, and the two protocol ids
     * open fixed pages through openAppInBrowser.
     */
    @OnClick({R.id.tv_login, R.id.tv_reg, R.id.view_selectAccount, R.id.tv_forget, R.id.tv_getRegYzm, R.id.tv_registerAccount, R.id.tv_accountLogin, R.id.imgbtn_wxAuthLogin, R.id.tv_agree_protocol_service, R.id.tv_agree_protocol_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget:
                toForget();
                break;
            case R.id.view_selectAccount:
                selectID();
                break;
            case R.id.tv_login:
                changeLoginOrRegFragment(0);
                break;
            case R.id.tv_reg:
                changeLoginOrRegFragment(1);
                break;
            case R.id.tv_getRegYzm:
                getYZM();
                break;
            case R.id.tv_registerAccount:
                register();
                break;
            case R.id.tv_agree_protocol_service:
                openAppInBrowser("http://www.appvendor.example/smart-camera-ucenter/h5");
                break;
            case R.id.tv_agree_protocol_privacy:
                openAppInBrowser("http://www.appvendor.example/smart-camera-ucenter/privacyPolicy2024");
                break;
            case R.id.tv_accountLogin:
                login();
                break;
            case R.id.imgbtn_wxAuthLogin:
                wxAuthLogin();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: protocol ticked, account non-empty, code
     * non-empty, countdown still running, password accepted by EmaliUtil.isCorrectPwd, and both
     * passwords equal. The account then picks the endpoint: phone first, then email, else a toast.
     * Example: a valid email with matching passwords but a finished countdown stops at the fourth
     * check.
     */
    private void register() {
        if (!cbx_agree_protocol.isChecked()) {
            MainToastUtil.showIconHToast(mActivity, R.string.agreeProtocol, MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        registerAccout = TxtUtils.HandCharacterSpecial(edit_regPhoneOrEmail.getText().toString());
        if (TextUtils.isEmpty(registerAccout)) {
            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.inputEmailOrPhoneNum), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        //获取验证码
        yanZhengMa = edit_regYzm.getText().toString();
        if (TextUtils.isEmpty(yanZhengMa)) {
            MainToastUtil.showIconHToast(App.context, R.string.inputValidNum, MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        // A code counts as expired once its countdown ends, so isCounting gates both code requests
        // and registration.
        if (!isCounting) {
            MainToastUtil.showIconHToast(App.context, R.string.VerificationCodeErrorOrExpired, MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        String pwd = edit_regPwd.getText().toString();
        String pwd_again = edit_regAgainPwd.getText().toString();
        if (!EmaliUtil.isCorrectPwd(pwd)) {
            MainToastUtil.showIconHToast(App.context, getString(R.string.passwordIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        if (!pwd.equals(pwd_again)) {
            MainToastUtil.showIconHToast(App.context, getString(R.string.RepeatPwdIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        if (EmaliUtil.isPhone(registerAccout)) {
            NetModel.getInstance().registerByPhone(registerAccout, pwd, yanZhengMa, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                @Override
                public void onSuccess(Response<BaseBean<String>> response) {
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.registerSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                    SharedPreferencesUtil.setLong(getActivity(), "last_verification_vode_time", 0);
                    //注册成功，直接登录
                    edit_phoneOrEmail.setText(registerAccout);
                    NewLoginFragment.this.edit_loginPassword.setText(pwd);
                    IsRegister = true;
                    login();
                }
            });
        } else if (EmaliUtil.isEmail(registerAccout)) {
            NetModel.getInstance().registerByEmail(registerAccout, pwd, yanZhengMa, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                @Override
                public void onSuccess(Response<BaseBean<String>> response) {
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.registerSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                    SharedPreferencesUtil.setLong(getActivity(), "last_verification_vode_time", 0);
                    //注册成功，直接登录
                    edit_phoneOrEmail.setText(registerAccout);
                    NewLoginFragment.this.edit_loginPassword.setText(pwd);
                    IsRegister = true;
                    login();
                }
            });
        } else {
            //这手机号码输入不合理
            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.inputEmailOrPhoneNum), MainToastUtil.TOAST_TYPE.FAILURE);
        }
    }

    /**
     * Returns early when the requested pane is already shown. Type 0 shows sign-in; any other
     * value shows sign-up. The active tab gets bold text, the darker colour and its underline.
     */
    private void changeLoginOrRegFragment(int type) {
        if (cutFragmentType == type) return;
        cutFragmentType = type;
        Typeface unselectedTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        Typeface selectedTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        if (type == 0) {
            tv_login.setTypeface(selectedTypeface);
            tv_reg.setTypeface(unselectedTypeface);
            tv_login.setTextColor(getRColor(R.color.color_222));
            tv_reg.setTextColor(getRColor(R.color.color_999));
            view_loginLine.setVisibility(View.VISIBLE);
            view_regLine.setVisibility(View.GONE);
            rl_loginFragment.setVisibility(View.VISIBLE);
            rl_registerFragment.setVisibility(View.GONE);
        } else {
            tv_login.setTypeface(unselectedTypeface);
            tv_reg.setTypeface(selectedTypeface);
            tv_login.setTextColor(getRColor(R.color.color_999));
            tv_reg.setTextColor(getRColor(R.color.color_222));
            view_loginLine.setVisibility(View.GONE);
            view_regLine.setVisibility(View.VISIBLE);
            rl_loginFragment.setVisibility(View.GONE);
            rl_registerFragment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getOrderInfo only receives WxAuthLoginEvent while the fragment is registered with EventBus.
     */
    @Override
    public boolean userEventbus() {
        return true;
    }
}
