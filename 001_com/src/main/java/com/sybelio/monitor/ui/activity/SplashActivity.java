/*
 * Runs the launch screen. On first start it shows a service-agreement and privacy dialog, and on
 * later starts it goes straight to the agreed flow. The agreed flow restores the logged-in user
 * from stored preferences and the entity database, then either loads a splash ad after 1.5 s or
 * jumps after 1 s. The ad callbacks and the onResume/onPause pair share canJumpImmediately, so
 * navigation waits until the activity is in the foreground. When logged in, it may also start
 * connecting the user's cameras in the background.
 */
package com.sybelio.monitor.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.miremex.iosdialog.IOSProlicyDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.em.ads.core.splash.EmSplash;
import com.em.ads.core.splash.EmSplashListener;
import com.em.ads.model.consts.EmAdError;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.login.LoginActivity2;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.AdvertisementController;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.WiFiUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends BaseActivity implements EmSplashListener {

    /**
     * Set in AgreePolicy; true only when a stored login resolved to a UserEntity. It picks
     * MainActivity over LoginActivity2.
     */
    boolean gotoMain = false;
    /**
     * Guards the ad/timer scheduling so AgreePolicy schedules a jump at most once, even if called
     * again.
     */
    private boolean NotCountTime = false;
    @BindView(R.id.splashLayout)
    FrameLayout splashLayout;
    @BindView(R.id.rl_defaultAd)
    RelativeLayout rl_defaultAd;
    @BindView(R.id.iv_splash)
    ImageView iv_splash;
    private EmSplash emSplash;
    private WiFiUtil wiFiUtil;
    //开屏展示时间 5秒
    private int mTotalTime = 5 * 1000;

    private AtomicBoolean splashShowSuccess = new AtomicBoolean(false);
    private static final String SKIP_TEXT = " %d";

    /**
     * Set on the first onAdSucceed so later success callbacks do not swap views or call show
     * again.
     */
    private boolean isAdShow = false;//避免广告展示两次以上
    /**
     * 标记是否可以立即跳转，true-可以跳转，false-不能跳转，如onPause执行后不能跳转
     */
    public boolean canJumpImmediately = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The preference flag is written only when the user taps agree, so the dialog reappears on
        // every launch until then.
        if (!SharedPreferencesUtil.getBoolean(App.context, "have_tip_privacy_policy", false)) {
            showPolicyDialog();
        } else {
            AgreePolicy();
        }
    }

    /**
     * 显示隐私政策弹窗
     */
    private void showPolicyDialog() {
        // Two HTML anchors fill the format placeholders of the policyMessage string, which makes
        // both documents tappable in the dialog.
        Object[] links = new Object[]{String.format("<a href=\"%s\">《%s》</a>", "http://www.app-portal.example/smart-camera-ucenter/h5", getString(R.string.ServiceAgreement))
                , String.format("<a href=\"%s\">《%s》</a>", "http://www.app-portal.example/smart-camera-ucenter/privacyPolicy2024", getString(R.string.PrivacyPolicy))};

        String message = String.format(getString(R.string.policyMessage), links);
        IOSProlicyDialog dialog = new IOSProlicyDialog(mContext);
        dialog.init().setTitle(getString(R.string.ServiceAgreementAndPrivacyPolicy))
                .setGravity(Gravity.CENTER)
                .setHtmlMsg(message)
                .setUrlClick(url -> {
                    // A tapped link opens in an external viewer through an ACTION_VIEW intent.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                })
                .setPositiveButton(getString(R.string.agree), v -> {
                    // Stores the flag before continuing so the next launch skips the dialog.
                    SharedPreferencesUtil.setBoolean(App.context, "have_tip_privacy_policy", true);
                    AgreePolicy();
                })
                .setNegativeButton(getString(R.string.NotUsed), v -> App.killAppProcess(mContext)).setClickBlankCancellation(false);
        dialog.show();
    }

    /**
     * 同意政策后，处理后续流程
     */
    private void AgreePolicy() {
        // Ads are started only after consent, as the first step of the agreed flow.
        AdvertisementController.startAds(App.context);
        boolean hasLogIn = SharedPreferencesUtil.getBoolean(App.context, "has_log_in", false);
        boolean hasWxLogIn = SharedPreferencesUtil.getBoolean(App.context, "has_wx_log_in", false);
        String account = "";
        String accountID = "";
        String userAccount = "";
        // A WeChat-style login stores an account id and a normal login stores an account name.
        // Only one of the two is read, and the other stays empty, so its lookup below is skipped.
        if (!hasWxLogIn) {
            account = SharedPreferencesUtil.getString(App.context, "account", "");
        } else {
            accountID = SharedPreferencesUtil.getString(App.context, "account_id", "");
        }
        DebugUtils.error("accout:" + account + hasLogIn);

        if (hasLogIn) {
            UserEntity userEntity = null;
            // Tries the account name first, then the account id. For example, a stored account id
            // alone gives a null first lookup, and then the id lookup runs.
            if (!TextUtils.isEmpty(account)) {
                userEntity = EntityManager.getInstance().getUserByAccount(account);
            }
            if (userEntity == null && !TextUtils.isEmpty(accountID)) {
                userEntity = EntityManager.getInstance().getUserByAccountID(accountID);
            }
            // A login flag with no matching database row falls back to the login screen.
            if (userEntity != null) {
                DebugUtils.error(userEntity.toString());
                userAccount = userEntity.getUserAccount();
                UserManager.getInstance(App.context).setUserEntity(userEntity);
                gotoMain = true;
            } else {
                gotoMain = false;
            }
        } else {
            gotoMain = false;
        }

        if (!NotCountTime) {
            NotCountTime = true;

            // Whether to show the splash ad depends on the ad settings for this user's account.
            // With no user, userAccount is still the empty string.
            if (mContext != null && AdvertisementController.getADIsShowByType(AdvertisementController.ShowAdType.SPLASH, AdvertisementController.isShowAdHub(mContext, userAccount))) {
                DebugUtils.debug("满足显示开屏广告条件");
                // Both branches add their timer to mDisposable, which lets a pending jump be
                // cancelled with the activity's disposables.
                Disposable disposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            DebugUtils.debug("去加载开屏广告");
                            loadAdhub();
                        });
                mDisposable.add(disposable);
            } else {
                // Without an ad, jumpMainOrLogin runs after 1 s. That path also requires a stored
                // install time before opening MainActivity, unlike the ad path through start.
                Disposable disposable = Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> jumpMainOrLogin());
                mDisposable.add(disposable);
            }
        }

        //预连接camera
        if (hasLogIn) {
            // WiFiUtil creation failures are logged only; a null helper still leads to
            // pre-connecting.
            try {
                wiFiUtil = WiFiUtil.getInstance(App.context);
            } catch (Exception e) {
                DebugUtils.error("wifi出错了" + e.getMessage());
            }
            if (wiFiUtil != null) {
                String ssid = wiFiUtil.getSSID();
                // An empty SSID skips pre-connecting. An SSID containing "camera_" also skips it,
                // so only other networks, or an unknown network, trigger it.
                if (!TextUtils.isEmpty(ssid)) {
                    if (!ssid.contains("camera_")) {
                        preConnectDev();
                    }
                }
            } else {
                preConnectDev();
            }
        }
    }

    /**
     * 后台预连接camera
     */
    private void preConnectDev() {
        // The 1 s delay runs off the main thread on RxJava's default timer scheduler, and the
        // subscription is not tracked. It reads the user that AgreePolicy has just set on
        // UserManager.
        Observable.timer(1, TimeUnit.SECONDS).subscribe(timer -> {
                    UserEntity userEntity = UserManager.getInstance(App.context).getUserEntity();
                    if (userEntity != null) {
                        DebugUtils.debug("连接camera用户" + userEntity.toString());
                        List deviceEntityList = userEntity.getDeviceEntityList();
                        // An empty or null device list means no camera work; exceptions from
                        // initCameras are printed and do not reach the timer.
                        if (deviceEntityList != null && deviceEntityList.size() > 0) {
                            DebugUtils.debug("连接camera设备" + deviceEntityList.size());
                            try {
                                CameraManager.getInstance().initCameras(deviceEntityList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        DebugUtils.debug("连接camera用户为Null");
                    }

                }
        );
    }

    private void jumpMainOrLogin() {
        // A missing install time reads as 0, so even a restored user goes to login until that
        // value has been stored.
        long timeStamp = SharedPreferencesUtil.getLong(App.context, "register_user_install_time", 0);
        Intent it;
        if (gotoMain && timeStamp > 0) {
            it = new Intent(SplashActivity.this, MainActivity.class);
        } else {
            it = new Intent(SplashActivity.this, LoginActivity2.class);
        }
        startActivity(it);
        finish();
    }

    private void downloadAd(String pre_url) {
        DebugUtils.error("预下载");
        // Asks the server for the current ad image and preloads it into Glide's disk cache. A null
        // body, empty data, or a URL equal to pre_url ends it without downloading.
        NetModel.getInstance().queryAd(new BaseJsonCallBack<BaseBean<String>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body != null && body.getCode() != 0) {
                    if (CommonUtil.isNull(body.getData())) {
                        return;
                    } else {
                        if (body.getData().equals(pre_url)) {
                            return;
                        }
                        DebugUtils.error("广告地址：" + body.getData());
                        DebugUtils.error("预下载" + body.getData());
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(App.context).load(body.getData()).apply(requestOptions).preload(); //预先下载图片
                    }
                }
            }
        });
    }

    /**
     * 当可以立即跳转时，执行跳转；否则设置true（标记到时候触发跳转）
     */
    private void jumpWhenCanClick() {
        // The flag is true only while resumed. If the ad closes while paused, the flag becomes
        // true here and the next onResume performs the jump.
        if (canJumpImmediately) {
            jump(false);
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Handles a jump left pending from the paused state. The flag is then set true for this
        // foreground period, so later callbacks jump at once.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks navigation from ad callbacks while another screen or app is in front.
        canJumpImmediately = false;
    }

    private void jump(boolean fromError) {
        DebugUtils.debug("跳转界面");
        if (fromError) {
            // After an ad error, navigation waits 1 s and then runs start; any error in the timer
            // is printed.
            Observable.timer(1, TimeUnit.SECONDS)
                    .subscribe(aLong -> start(), Throwable::printStackTrace);
        } else {
            start();
        }
    }

    /**
     * Chooses only by gotoMain, without the install-time check that jumpMainOrLogin makes.
     */
    private void start() {
        if (gotoMain) {
            startAndFinish(MainActivity.class);
        } else {
            startAndFinish(LoginActivity2.class);
        }
    }


    private void loadAdhub() {
        // The 1.5 s timer can fire after the activity has started finishing, so loading is skipped
        // then.
        if (null == mContext || mContext.isFinishing()) {
            return;
        }
        // The ad renders into splashLayout with this activity as listener; loadOnly fetches the
        // ad, and onAdSucceed later calls show.
        emSplash = new EmSplash(mContext, splashLayout, this);
        emSplash.loadOnly();
        // Each ad event reports with first argument 1 and a second argument of 0 for load, 1 for
        // exposure and 2 for click.
        AdvertisementController.adsReport(1, 0);
    }

    @Override
    protected void onDestroy() {
        if (emSplash != null) {
            // Releases the ad before the base class tears the activity down.
            emSplash.destroy();//处理结束，销毁广告处理方法
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back and home key events so the splash cannot be left before its jump.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onAdSucceed() {
        DebugUtils.debug("加载广告成功，show展示");
        if (!isAdShow) {//避免广告展示两次以上
            // Hides the default image layout and shows the ad container before show is called.
            rl_defaultAd.setVisibility(View.GONE);
            splashLayout.setVisibility(View.VISIBLE);
            isAdShow = true;
            emSplash.show();
        }
    }

    @Override
    public void onAdExposure() {
        DebugUtils.debug("Splash广告展示");
        AdvertisementController.adsReport(1, 1);
    }

    @Override
    public void onAdClicked() {
        DebugUtils.debug("Splash广告被点击");
        AdvertisementController.adsReport(1, 2);
    }

    @Override
    public void onAdClose() {
        DebugUtils.debug("Splash广告关闭");
        // Closing the ad is the normal way onward, subject to the foreground check.
        jumpWhenCanClick();
    }

    @Override
    public void onAdFailed(EmAdError emAdError) {
        if (emAdError != null) {
            DebugUtils.debug("Splash广告加载出错 code ：" + emAdError.code + " msg:" + emAdError.msg);
        }
        // Failure goes straight to navigation after the 1 s delay, with no retry.
        jump(true);
    }

    private boolean isDecideToShow() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_splash;
    }


    @Override
    protected void beforeInit() {
        DebugUtils.error("spalsh init");
        // When another activity already sits below this one in the task, the splash closes at
        // once.
        if (!isTaskRoot()) {
            DebugUtils.error("不是栈里面的第一个activity");
            finish();
            return;
        }
        // Full-screen flags are set here, in beforeInit.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
