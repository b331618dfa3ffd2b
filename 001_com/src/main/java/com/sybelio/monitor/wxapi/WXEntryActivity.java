/*
 * Handles the WeChat SDK's reply to a login authorization request and turns it into a signed-in
 * local user. On an approved reply it sends the returned code to the server through NetModel. If
 * the server returns user data, it saves the account id and any positive creation time in shared
 * preferences and resumes push for that account on a separate thread. It then saves the user into
 * the local greenDAO table on an io thread and makes it the current user in UserManager. Denied or
 * failed replies, network errors and responses to other commands show a toast where relevant and
 * close the screen through killProgress.
 */
package com.sybelio.monitor.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;

import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.eventbus.WxAuthLoginEvent;
import com.sybelio.monitor.greendao.UserEntityDao;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.push.MessageHandler;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Created in initView and reused by onNewIntent, whose null check covers an intent that
     * arrives before initView has run.
     */
    private IWXAPI api;

    @BindView(R.id.btn_ok)
    Button btn_ok;

    @Override
    protected void initView(Bundle saveInstanceState) {

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent hands the launching intent to the SDK, which calls back into onReq or
        // onResp on this object.
        api.handleIntent(getIntent(), this);
        // The button only closes the screen.
        btn_ok.setOnClickListener(v -> killProgress());
    }

    /**
     * Requests coming from WeChat are ignored; only responses matter here.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * Only SENDAUTH responses are processed, and any other type just closes the screen. ERR_OK
     * starts the server login, ERR_AUTH_DENIED shows the deny toast, and every other code shows
     * the generic failure toast.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        DebugUtils.debug("resp:" + baseResp.getType() + " resp.errCode:" + baseResp.errCode);
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The cast holds because the type check above confirmed a SENDAUTH response.
                String code = ((SendAuth.Resp) baseResp).code;
                NetModel.getInstance().wxLoginByCode(code, new BaseJsonCallBack<BaseBean<UserEntity>>(null) {

                    @Override
                    public void onSuccess(Response<BaseBean<UserEntity>> response) {

                        final UserEntity userEntity = response.body().getData();
                        // When the server returns no user data, none of the storing or push steps
                        // run.
                        if (userEntity != null) {
                            DebugUtils.error(userEntity.getUserAccount());
                            // The creation time is stored only when the string parses to a value
                            // above zero. For example, "1500" is saved as 1500, while "0" or an
                            // empty string is skipped.
                            if (!TextUtils.isEmpty(userEntity.getCreatedDate()) && Long.parseLong(userEntity.getCreatedDate()) > 0) {
                                long installTime = Long.parseLong(userEntity.getCreatedDate());
                                DebugUtils.debug("创建账户时间 = " + installTime);
                                SharedPreferencesUtil.setLong(App.context, "register_user_install_time", installTime);
                            }
                            SharedPreferencesUtil.setString(App.context, "account_id", userEntity.getUserAccount());

                            //开启Push
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    MessageHandler.resumePush(userEntity.getUserAccount());
                                }
                            }).start();

                            try {
                                App.newLoginIn = true;
                                // The save runs on the io scheduler. doFinally runs after either
                                // success or error, so the sticky WxAuthLoginEvent is posted and
                                // the screen closes in both cases. Being sticky, the event also
                                // reaches subscribers that register later.
                                Observable.just(userEntity)
                                        .subscribeOn(Schedulers.io())
                                        .doFinally(() -> {
                                            EventBus.getDefault().postSticky(new WxAuthLoginEvent());
                                            killProgress();
                                        })
                                        .subscribe(entity -> {
                                            // Looks for an existing row by account first, then by
                                            // phone, then by email. Each fallback runs only if the
                                            // earlier lookups found nothing and that field is
                                            // non-empty. unique() expects at most one match.
                                            UserEntity exsitEntity = EntityManager.getInstance().getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.UserAccount.eq(entity.getUserAccount())).unique();
                                            if (exsitEntity == null && !TextUtils.isEmpty(entity.getUserPhone())) {
                                                exsitEntity = EntityManager.getInstance().getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.UserPhone.eq(entity.getUserPhone())).unique();
                                            }
                                            if (exsitEntity == null && !TextUtils.isEmpty(entity.getUserEmail())) {
                                                exsitEntity = EntityManager.getInstance().getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.UserEmail.eq(entity.getUserEmail())).unique();
                                            }
                                            if (exsitEntity != null) {
                                                // A locally stored password is copied onto the
                                                // server's record before the update, so that value
                                                // is kept in the row instead of the server's.
                                                if (!TextUtils.isEmpty(exsitEntity.getUserPwd())) {
                                                    entity.setUserPwd(exsitEntity.getUserPwd());
                                                }
                                                // Copying the id makes update() write to the
                                                // existing row instead of adding a new one.
                                                entity.setId(exsitEntity.getId());
                                                EntityManager.getInstance().getUserEntityDao().update(entity);
                                                UserManager.getInstance(App.context).setUserEntity(entity);
                                            } else {
                                                // insert returns the new row id. Reloading by that
                                                // id yields the entity as stored, and that copy
                                                // becomes the current user.
                                                long row = EntityManager.getInstance().getUserEntityDao().insert(entity);
                                                UserEntity insertEntity = EntityManager.getInstance().getUserEntityDao().loadByRowId(row);
                                                UserManager.getInstance(App.context).setUserEntity(insertEntity);
                                            }
                                        }, error -> killProgress());
                            } catch (Throwable e) {
                                // This catch covers exceptions thrown while building the chain.
                                // Errors inside the subscriber go to the error lambda above.
                                e.printStackTrace();
                                killProgress();
                            }

                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<UserEntity>> response) {
                        super.onError(response);
                        MainToastUtil.showIconHToast(WXEntryActivity.this, getString(R.string.WxAuthorizationLoginFailed), MainToastUtil.TOAST_TYPE.FAILURE);
                        killProgress();
                    }
                });
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                MainToastUtil.showIconHToast(this, getString(R.string.WxDenyAuthorizedLogin), MainToastUtil.TOAST_TYPE.FAILURE);
                killProgress();
            } else {
                MainToastUtil.showIconHToast(this, getString(R.string.WxAuthorizationLoginFailed), MainToastUtil.TOAST_TYPE.FAILURE);
                killProgress();
            }
        } else {
            killProgress();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent calls return this one.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
        // The screen closes after any new intent, once the SDK has dispatched it.
        killProgress();
    }

    /**
     * Ending progress here means closing this screen, so every path that calls it leaves the
     * activity.
     */
    private void killProgress() {
        this.finish();
    }

    @Override
    protected int getContentViewLayoutID() {
        // The layout must contain btn_ok, because the view binding requires it.
        return R.layout.wx_entity_main;
    }
}
