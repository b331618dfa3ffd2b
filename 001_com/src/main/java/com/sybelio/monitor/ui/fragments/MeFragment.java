/*
 * Shows the signed-in user's profile screen: a masked or fallback user name, plus entries that
 * open settings, user info, album, alarm, sign-in and web pages. refreshUI fills in the name and
 * shows or hides entries from stored user data. It runs when the view is built and again whenever
 * a sticky MeInfoUiRefreshEvent arrives on the main thread. All entry taps go through
 * onViewClicked, which dispatches on view id. The logout entry asks for confirmation first; logout
 * then clears the login flags, notifies the server, stops push, releases cameras and finishes the
 * open activities.
 */
package com.sybelio.monitor.ui.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.about.AboutActivity;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.eventbus.MeInfoUiRefreshEvent;
import com.sybelio.monitor.login.LoginActivity2;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.push.MessageHandler;
import com.sybelio.monitor.setting.CommonSettingsActivity;
import com.sybelio.monitor.ui.activity.ContainerActivity;
import com.sybelio.monitor.user_infos.UserInfoActivity;
import com.sybelio.monitor.utils.AdvertisementController;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.SystemUtil;
import com.qmuiteam.qmui.widget.QMUITopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.rl_userInfo)
    RelativeLayout rlUserInfo;
    @BindView(R.id.tv_common)
    TextView tvCommon;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_khjWebsite)
    TextView tvKhjWebsite;
    @BindView(R.id.tv_album)
    TextView tvAlbum;
    @BindView(R.id.tv_alarm)
    TextView tvAlarm;
    @BindView(R.id.tv_SignIn)
    TextView tv_SignIn;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(R.string.me);
        topbar.setBackgroundAlpha(2);
    }

    @Override
    protected void initView(View fragmentRootView) {
        refreshUI();
    }

    /**
     * Picks the user name to show in priority order: phone, then email, then account. The user
     * entity is fetched three times from the UserManager singleton. Entries are only ever hidden
     * or shown here, never reverted. So a later call cannot bring back tvAlbum, tvLogout or tvHelp
     * once they are hidden, and cannot hide tv_SignIn once it is shown.
     */
    public void refreshUI() {
        String userPhone = UserManager.getInstance(App.context).getUserEntity().getUserPhone();
        String userEmail = UserManager.getInstance(App.context).getUserEntity().getUserEmail();
        String userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        if(!TextUtils.isEmpty(userPhone)){
            // Masks the middle of the number: for an 11-digit phone, characters 0 to 2 and 7 to 10
            // are kept and four asterisks replace the four in between, giving three digits, ****,
            // then four digits.
            String phone_start = userPhone.substring(0,3);
            String phone_end = userPhone.substring(7);
            tvUserName.setText(phone_start+"****"+phone_end);
        }else{
            if(!TextUtils.isEmpty(userEmail)){
                tvUserName.setText(""+userEmail);
            }else{
                // Fallback when neither phone nor email is set: the localized account label
                // followed by the raw account value.
                tvUserName.setText(getString(R.string.Account)+userAccount);
            }
        }
        // In the abroad configuration the album, logout and help entries are set to GONE, so they
        // also take no space in the layout.
        if(SystemUtil.isAbroad()) {
            tvAlbum.setVisibility(View.GONE);
            tvLogout.setVisibility(View.GONE);
            tvHelp.setVisibility(View.GONE);
        }
//            a positive result shows the sign-in entry
        if(mActivity != null && AdvertisementController.isShowAdHub(mActivity,userAccount)>0) {
            tv_SignIn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * One handler serves every listed id; the binding class attaches it to each of these views,
     * and the switch below chooses the action by id.
     */
    @OnClick({R.id.rl_userInfo, R.id.tv_common, R.id.tv_message, R.id.tv_help, R.id.tv_about, R.id.tv_logout, R.id.tv_khjWebsite, R.id.tv_manual, R.id.tv_album, R.id.tv_alarm, R.id.tv_SignIn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_userInfo:
//               个人信息展示
                startActivity(UserInfoActivity.class);
                break;
            case R.id.tv_common:
//                通用设置
                startActivity(CommonSettingsActivity.class);
                break;
            case R.id.tv_help:
//                帮助
                openBrowser("http://www.camera-app.example/new_help/html/b_Help.html");
                break;
            case R.id.tv_about:
//                关于我们
                startActivity(AboutActivity.class);
                break;
            // Logout needs explicit confirmation: only the positive button dismisses the dialog
            // and calls logout, while the negative button's empty handler leaves everything as it
            // was.
            case R.id.tv_logout:
//                退出登录
                new IOSAlertDialog(mActivity).init()
                        .setTitle(getString(R.string.ensureLogout))
                        .setMsg(getString(R.string.quitCurrentUser))
                        .setPositiveButton(getString(R.string.commit), (com.miremex.iosdialog.KhjNewAlertDialog.ActionListener) (dialog, which) -> {
                            if(dialog != null)dialog.dismiss();

                            logout();
                        })
                        .setNegativeButton(getString(R.string.cancel), v -> {
                        })
                        .setTitleTextSize(20)
                        .setGravity(Gravity.CENTER)
                        .show();
                break;
            case R.id.tv_khjWebsite:
//                官方网站
                openBrowser("http://www.camera-vendor.example");
                break;
            case R.id.tv_manual:
//                APP使用说明
                openAppInBrowser("http://www.camera-app.example/smart-camera-ucenter/h5/description");
                break;
            case R.id.tv_album:
                // Album, alarm and sign-in all open the same ContainerActivity and differ only in
                // the FLAG extra passed to it.
                Intent intent = new Intent(mActivity,ContainerActivity.class);
                intent.putExtra("FLAG", ContainerActivity.FLAG_ALBUM);
                startActivity(intent);
                break;
            case R.id.tv_alarm:
                Intent alarmIntent = new Intent(mActivity,ContainerActivity.class);
                alarmIntent.putExtra("FLAG", ContainerActivity.FLAG_ALARM);
                startActivity(alarmIntent);
                break;
            case R.id.tv_SignIn:
                Intent signInIntent = new Intent(mActivity,ContainerActivity.class);
                signInIntent.putExtra("FLAG", ContainerActivity.FLAG_AD);
                startActivity(signInIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean userEventbus() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // 退出登录
    private void logout() {
        // Local state is reset without waiting for the server. The login screen is started and the
        // login flags are written first. The logout request's success handler is empty, so its
        // result, success or failure, changes nothing here.
        startActivity(LoginActivity2.class);
        SharedPreferencesUtil.setBoolean(App.context, "clear_web_cache", true);
        SharedPreferencesUtil.setBoolean(App.context, "has_log_in", false);
        SharedPreferencesUtil.setBoolean(App.context, "has_wx_log_in", false);
        NetModel.getInstance().loginOut(new BaseJsonCallBack<BaseBean<String>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
//                退出登录接口
            }
        });
        MessageHandler.stopPush();
        CameraManager.getInstance().releaseAll();
        App.finishAll();
    }

    //    侦听方式
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refresh(MeInfoUiRefreshEvent event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        refreshUI();
    }
}
