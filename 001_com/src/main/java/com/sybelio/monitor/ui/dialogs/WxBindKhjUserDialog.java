/*
 * A dialog fragment that binds an existing account and password to the openid supplied by the
 * caller, or switches to a password-reset screen. Callers set the openid, optional prefill account
 * and pwd, and a FragmentHelper before the view is created, because onCreateView reads the prefill
 * values. A successful commit replaces the stored login state: it removes the last saved user and
 * records the login flags and encrypted password. It then resumes push, upserts the returned user
 * in the local database on an io thread and opens MainActivity. A server error dismisses the
 * dialog.
 */
package com.sybelio.monitor.ui.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Aes;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.greendao.UserEntityDao;
import com.sybelio.monitor.login.ForgetPwdFragment;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.push.MessageHandler;
import com.sybelio.monitor.ui.activity.MainActivity;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FragmentHelper;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WxBindKhjUserDialog extends DialogFragment {
    Unbinder unbinder;
    @BindView(R.id.et_inputAccount)
    EditText et_inputAccount;
    @BindView(R.id.et_userPwd)
    EditText et_userPwd;
    @BindView(R.id.cbx_userPwd)
    CheckBox cbxUserPwd;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Passed unchanged to the bind request; set through setOpenId before commit.
     */
    public String openid;
    /**
     * When null, the forget link only closes the dialog.
     */
    public FragmentHelper fragmentHelper;
    /**
     * These prefill values are copied into the two fields once, when the view is created; a null
     * or empty value leaves the field blank.
     */
    public String account;
    public String pwd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomInAndOutStyle2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.khj_user_bind_dialog, null, false);
        unbinder = ButterKnife.bind(this, root);
        // Checked shows the password as visible text; unchecked masks it again.
        cbxUserPwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            et_userPwd.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        });

        if (!TextUtils.isEmpty(account)) {
            et_inputAccount.setText(account);
        }
        if (!TextUtils.isEmpty(pwd)) {
            et_userPwd.setText(pwd);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_commit, R.id.tv_forget})
    public void onViewClicked(View view) {
        // Both fields are read and trimmed on every click; tv_forget passes the trimmed account on
        // to the reset screen.
        String userAccount = et_inputAccount.getText().toString().trim();
        String userPwd = et_userPwd.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_commit:
                // The account is checked before the password, so when both are empty only the
                // account toast appears.
                if (TextUtils.isEmpty(userAccount)) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.pleaseInputAccount), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
                if (TextUtils.isEmpty(userPwd)) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.PwdNotNULL), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }
//                绑定
                NetModel.getInstance().wxBindKhjUser(userAccount, userPwd, openid, new BaseJsonCallBack<BaseBean<UserEntity>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean<UserEntity>> response) {
                        // The previously logged-in user, found by the saved account_id, is deleted
                        // from the local table before the new identity is recorded. If no account
                        // is saved or no row matches, nothing is deleted.
                        String lastAccount = SharedPreferencesUtil.getString(App.context, "account_id", "");
                        UserEntity lastUserEntity = EntityManager.getInstance().getUserByAccountID(lastAccount);
                        if (lastUserEntity != null) {
                            EntityManager.getInstance().getUserEntityDao().delete(lastUserEntity);
                        }

                        SharedPreferencesUtil.setBoolean(App.context, "has_wx_log_in", true);
                        SharedPreferencesUtil.setBoolean(App.context, "has_log_in", true);
                        SharedPreferencesUtil.setString(App.context, "account", userAccount);
                        // The password is stored encrypted under "pwd"; the same encryption is
                        // applied when it is written onto the user entity below.
                        SharedPreferencesUtil.setString(App.context, "pwd", Aes.aesEncrypt(userPwd));

                        // If the response carries no user, the flags and credentials above stay
                        // written, but the dialog neither closes nor navigates.
                        UserEntity userEntity = response.body().getData();
                        if (userEntity != null) {
                            userEntity.setUserPwd(Aes.aesEncrypt(userPwd));

                            DebugUtils.error(userEntity.getUserAccount());
                            // The creation time is saved only when the string is non-empty and
                            // parses to a positive value: "0" is skipped, and "5" is stored as 5.
                            if (!TextUtils.isEmpty(userEntity.getCreatedDate()) && Long.parseLong(userEntity.getCreatedDate()) > 0) {
                                long installTime = Long.parseLong(userEntity.getCreatedDate());
                                DebugUtils.debug("创建账户时间 = " + installTime);
                                SharedPreferencesUtil.setLong(App.context, "register_user_install_time", installTime);
                            }

                            SharedPreferencesUtil.setString(App.context, "account_id", userEntity.getUserAccount());
                            // Push resumes on its own thread, so this callback does not wait for
                            // it.
                            new Thread(() -> {
                                MessageHandler.resumePush(userEntity.getUserAccount());    //恢复推送服务
                            }).start();

                            try {
                                // The upsert runs on an io scheduler, so the dismiss and activity
                                // switch below go ahead without waiting for it.
                                Observable.just(userEntity).subscribeOn(Schedulers.io()).subscribe(new Consumer<UserEntity>() {
                                    @Override
                                    public void accept(UserEntity user) {
                                        // Rows are matched by account, then phone, then email.
                                        // Each later lookup runs only if no row has been found yet
                                        // and that field is non-empty.
                                        UserEntity userEntityDB = EntityManager.getInstance().getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.UserAccount.eq(user.getUserAccount())).unique();
                                        if (userEntityDB == null && !TextUtils.isEmpty(user.getUserPhone())) {
                                            userEntityDB = EntityManager.getInstance().getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.UserPhone.eq(user.getUserPhone())).unique();
                                        }

                                        if (userEntityDB == null && !TextUtils.isEmpty(user.getUserEmail())) {
                                            userEntityDB = EntityManager.getInstance().getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.UserEmail.eq(user.getUserEmail())).unique();
                                        }

                                        if (userEntityDB != null) {
                                            // Reusing the stored row's id makes update overwrite
                                            // that row instead of adding a second one.
                                            user.setId(userEntityDB.getId());
                                            EntityManager.getInstance().getUserEntityDao().update(user);
                                            UserManager.getInstance(App.context).setUserEntity(user);    //添加登陆用户
                                        } else {
                                            // The inserted row is reloaded by its row id, so the
                                            // user handed to UserManager carries the id the
                                            // database assigned.
                                            long id = EntityManager.getInstance().getUserEntityDao().insert(user);
                                            UserManager.getInstance(App.context).setUserEntity(EntityManager.getInstance().getUserEntityDao().loadByRowId(id));    //添加登陆用户
                                        }
                                    }
                                });

                                WxBindKhjUserDialog.this.dismiss();
                                // getActivity() returns null once the fragment is detached, so it
                                // is checked first. MainActivity is then started with LOGIN_NEW
                                // false and the current activity is finished.
                                if (WxBindKhjUserDialog.this.getActivity() != null) {
                                    Intent intent = new Intent(WxBindKhjUserDialog.this.getActivity(), MainActivity.class);
                                    intent.putExtra("LOGIN_NEW", false);
                                    WxBindKhjUserDialog.this.getActivity().startActivity(intent);
                                    WxBindKhjUserDialog.this.getActivity().finish();
                                }

                            } catch (Throwable ignored) {
                                ignored.printStackTrace();
                                WxBindKhjUserDialog.this.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<UserEntity>> response) {
                        super.onError(response);
                        // After the base error handling the dialog closes, so a retry needs the
                        // dialog shown again.
                        WxBindKhjUserDialog.this.dismiss();
                    }
                });
                break;
            case R.id.tv_forget:
                // The dialog always closes first; the reset screen opens only when a
                // FragmentHelper was supplied.
                dismiss();
                if (fragmentHelper != null) {
                    ForgetPwdFragment forgetPwdFragment = new ForgetPwdFragment();
                    Bundle args = new Bundle();
                    // The reset screen receives the typed account and IsWx set to 1.
                    args.putString("ACCOUNT", userAccount);
                    args.putInt("IsWx", 1);
                    forgetPwdFragment.setArguments(args);
                    fragmentHelper.switchFragment(forgetPwdFragment, true);
                    fragmentHelper.addToStack(forgetPwdFragment);
                }
                break;
        }
    }

    public void setFragmentHelper(FragmentHelper fragmentHelper) {
        this.fragmentHelper = fragmentHelper;
    }

    public void setOpenId(String openId) {
        this.openid = openId;
    }

    /**
     * Takes effect only if called before the view is created, since the prefill is read only in
     * onCreateView.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
