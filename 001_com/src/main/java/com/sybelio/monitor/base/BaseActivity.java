/*
 * Serves as the common base for the app's activities: onCreate strips saved fragment state, then
 * builds the screen in a fixed order of status bar, layout, view binding, the subclass's initView
 * and top bar padding. A shared CompositeDisposable collects Rx work so onDestroy can cancel it,
 * and the loading view's listener clears it as well. It also runs an app update that opens the
 * first installed store from a fixed list, or else downloads and installs an APK. Permissions go
 * through two steps: an explanatory dialog, then an XXPermissions request followed by a toast or a
 * settings dialog. EventBus registration made in onCreate is undone in onDestroy.
 */
package com.sybelio.monitor.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.miremex.baseview.LoadingView;
import com.miremex.iosdialog.DownloadListen;
import com.miremex.iosdialog.DownloadProgressDialog;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.VersionBean;
import com.sybelio.monitor.eventbus.NoticeEvent;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.statusbarutils.StatusBarLollipopCompact;
import com.sybelio.monitor.statusbarutils.StatusBarUtil;
import com.sybelio.monitor.ui.activity.WebviewActivity;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FragmentHelper;
import com.sybelio.monitor.utils.MusicPlayer;
import com.sybelio.monitor.utils.SystemUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    // view
    //加载弹窗
    private LoadingView tipDialog;
    /**
     * Horizontal percentage dialog for the self-download path of updateAPK; it is created in
     * showDownloadingDialog when OkGo starts the request and dismissed in onFinish.
     */
    private ProgressDialog progressDialog;
    /**
     * Separate download dialog driven from outside through showDownloadDialog, setDownloadProgress
     * and dismissDownloadDialog; updateAPK does not use it.
     */
    private DownloadProgressDialog downloadProgressDialog;

    //权限申请对话框
    private IOSAlertDialog permissionRequestDialog;
    //已拒绝权限通知对话框
    private IOSAlertDialog permissionDeniedDialog;
    private long AlarmDialogLastTime = 0;//上次弹窗时

    // 环境
    protected Activity mContext;
    /**
     * Status bar height in pixels, filled in by normal only when the subclass supplies a layout;
     * otherwise it stays 0.
     */
    public int statusBarHeight;
    protected CompositeDisposable mDisposable;//管理rxjava，主要针对rxjava 使用,避免内存泄漏

    protected FragmentHelper fragmentHelper;
    /**
     * True between onResume and onPause, so other code can tell whether this screen is in the
     * foreground.
     */
    public boolean actIsShowing = false;
    public boolean isGotoApplyPermission = false;//是否调用系统方法申请权限，如果已经调系统的申请权限了，用户又切换后台了，那么这里仍然是true

    /**
     * 子类可重写此方法指定状态栏显示类型
     *
     * @return 默认返回0
     */
    protected int statusShowType() {
        return 0;
    }

    /**
     * 是否使用eventbus
     *
     * @return 默认返回false
     */
    protected boolean useEventbus() {
        return false;
    }

    /**
     * 是否使用透明状态栏
     *
     * @return 默认返回true
     */
    protected boolean usetranslucent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing the saved fragment keys must happen before super.onCreate, because that call is
        // where the fragment manager would restore them; afterwards fragments start fresh instead
        // of being rebuilt from the bundle.
        removeFragmentState(savedInstanceState);
        super.onCreate(savedInstanceState);
        normal(savedInstanceState);
    }

    private void normal(Bundle savedInstanceState) {
        //rx内存管理
        mDisposable = new CompositeDisposable();

        //注册eventbus
        EventBus.getDefault().register(this);

        // mContext is assigned before beforeInit so subclass hooks and initView can already use
        // it.
        mContext = this;
        //在设置layout之前执行此操作
        beforeInit();

        //设置状态栏
        changeStatusBarCol(0);
        //如果布局layout不为空 执行绑定
        if (getContentViewLayoutID() != 0) {
            //获取状态栏高度
            statusBarHeight = StatusBarLollipopCompact.getStatusBarHeight(mContext);
            //使用一些开源工具来绑定对象
            DebugUtils.debug("getContentViewLayoutID" + getContentViewLayoutID());
            // The layout is inflated before ButterKnife.bind, which needs the views to exist, and
            // both run before initView so the subclass sees bound fields.
            setContentView(getContentViewLayoutID());
            ButterKnife.bind(this);

            //初始化
            initView(savedInstanceState);

            //查找是否有自定义的topbar
            MyTopBar topBar = findViewById(R.id.topbar);
            // Looked up after initView, so a top bar the subclass has already tagged is respected;
            // screens without R.id.topbar skip the adjustment.
            if (topBar != null) {
                changeTopBarHeight(topBar);
            }

        }

    }

    //状态栏设为透明并使用深色字体
    public void changeStatusBarCol(int color) {
        // Makes the status bar translucent so content draws beneath it; the flags below lay the
        // window out full screen and request dark status bar icons.
        StatusBarUtil.translucentStatusBar(this, true);
        //不加这句的话状态栏字体会是白色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Grows the bar by the status bar height and pushes its content down by the same amount, so
     * the title sits below a translucent status bar. Example: a 144 px bar with a 72 px status bar
     * becomes 216 px tall, with 72 px more top padding.
     */
    public void changeTopBarHeight(MyTopBar topBar) {
        topBar.setFitsSystemWindows(false);
        //不要重复设置，因为有些类会自己设置高度，忽略即可不要重复
        if (topBar.getTag() == null) {
            ViewGroup.LayoutParams params = topBar.getLayoutParams();
            int barHeight = StatusBarLollipopCompact.getStatusBarHeight(mContext);
            params.height += barHeight;
            topBar.setLayoutParams(params);
            topBar.setPadding(topBar.getPaddingLeft(), topBar.getPaddingTop() + barHeight, topBar.getPaddingRight(), topBar.getPaddingBottom());
            topBar.setTag(true);
            topBar.setTitleGravity(Gravity.CENTER_HORIZONTAL);
        }
    }


    /**
     * 返回一个用于显示界面的资源id 布局layout
     * <p>
     * return 0时，将不会绑定layout
     */
    protected abstract int getContentViewLayoutID();

    public FragmentHelper getFragmentHelper(){
        return fragmentHelper;
    }
    /**
     * view与数据绑定
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 记录应用被强杀
     */
    protected void protectApp() {
        DebugUtils.error("APP被强杀了");
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match the register call in normal. dispose cancels every Rx
        // task still attached, so their callbacks cannot reach this activity after it is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable.clear();
        }
        // Closes any loading view that is still showing so it does not outlive the window.
        dismissLoading();
        //完全取消对外部生命的持有
        mContext = null;
        DebugUtils.error("onDestroy---------------------------------------" + this.getClass().getSimpleName());
    }

    /**
     * @param disposable
     * @描述 添加订阅者
     */
    protected void addSubscription(Disposable disposable) {
        // Recreates the container if it is null, so adding never fails on a null field.
        checkSubscription();
        mDisposable.add(disposable);
    }

    /**
     * check
     */
    private void checkSubscription() {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
    }

    /**
     * @描述 启动activity并关闭当前页面
     */
    protected void startAndFinish(Class cls) {
        // The new screen is started while this activity is still alive, and only then is it
        // finished.
        startActivity(new Intent(this, cls));
        finish();
    }

    /**
     * @描述 启动activity
     */
    protected void startA(Class cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 显示加载动画布
     */
    protected LoadingView showLoading() {
        // Closes any earlier loading view first, so only one is on screen and its reference is not
        // lost.
        dismissLoading();
        tipDialog = new LoadingView(this).showLoading();
        tipDialog.setClickBlankCancellation(false);
        // clear cancels every subscription in mDisposable but, unlike dispose, leaves the
        // container usable for later additions. When this listener runs, all pending work of the
        // screen stops.
        tipDialog.setLoadingDismissListen(() -> mDisposable.clear());
        tipDialog.show();
        return tipDialog;
    }

    /**
     * 显示加载动画布
     */
    public LoadingView showLoading(Disposable disposable) {
        // This variant ties the loading view to one subscription. When the listener runs, only the
        // given disposable is cancelled and the rest of mDisposable keeps running; a null
        // disposable is ignored.
        dismissLoading();
        tipDialog = new LoadingView(this).showLoading();
        tipDialog.setClickBlankCancellation(false);
        tipDialog.setLoadingDismissListen(() -> {
            if (disposable != null)
                disposable.dispose();
        });
        tipDialog.show();
        return tipDialog;
    }

    /**
     * 显示加载动画布
     */
    public void showLoading(String msg) {
        dismissLoading();
        // Same as the parameterless form plus a message; requestP uses it while the system
        // permission prompt is up.
        tipDialog = new LoadingView(this).showLoading();
        tipDialog.setTipMsg(msg);
        tipDialog.setClickBlankCancellation(false);
        //如果点击外部取消的话 ，仍然调用取消订阅
        tipDialog.setLoadingDismissListen(() -> mDisposable.clear());

        tipDialog.show();
    }

    /**
     * 关闭加载动画布
     */
    public void dismissLoading() {
        // Both null and visibility are checked, so calling this before any showLoading, or twice
        // in a row, does nothing.
        if (tipDialog != null && tipDialog.isShowing())
            tipDialog.dismissDialog();
    }


    /**
     * @param savedInstanceState
     * @描述 移除保存的Fragment状态
     */
    protected void removeFragmentState(Bundle savedInstanceState) {
        // A non-null bundle means the system is recreating the activity. Both the support-library
        // key and the framework key are removed so neither fragment manager restores old
        // fragments.
        if (savedInstanceState != null) {//Activity被系统回收
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
    }

    /**
     * 标记界面在前台
     */
    @Override
    protected void onResume() {
        super.onResume();
        actIsShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        actIsShowing = false;
        // Leaving the foreground calls cancelAlarm on the MusicPlayer obtained with the
        // application context. This happens on every pause, not only on screens that started an
        // alarm.
        MusicPlayer.getMediaPlayer(App.context).cancelAlarm();
    }


    /**
     * 收到通知事件时检查应用是否在后台
     *
     * @param noticeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Notice(NoticeEvent noticeEvent) {
        // Runs on the main thread for each posted NoticeEvent. As an @Subscribe method it also
        // gives every subclass at least one subscriber method, which EventBus requires for the
        // register call in normal to succeed.
        boolean inBack = SystemUtil.isBackground(App.context);
    }

    //更新应用
    public void updateAPK(VersionBean bean) {
        // A null bean ends the update at once. The bean's path matters only when none of the
        // listed stores is installed.
        if (bean == null)
            return;

        // Stores are checked in a fixed order and the code of the first installed one is emitted,
        // 1 to 8, or 9 when none is found. A phone with the second and third stores in the list
        // emits 2.
        Observable<Integer> observable = Observable.create(emitter -> {
            if (isAvilible(this, "com.tencent.android.qqdownloader")) {
                //若存在腾讯应用商店
                emitter.onNext(1);
            } else if (isAvilible(mContext, "com.huawei.appmarket")) {
                //若存在华为应用商店
                emitter.onNext(2);
            } else if (isAvilible(mContext, "com.xiaomi.market")) {
                //若存在小米应用商店
                emitter.onNext(3);
            } else if (isAvilible(mContext, "com.oppo.market")) {
                //若存在oppo应用商店
                emitter.onNext(4);
            } else if (isAvilible(mContext, "com.heytap.market")) {
                //若存在新的oppo应用商店
                emitter.onNext(5);
            } else if (isAvilible(mContext, "com.bbk.appstore")) {
                //若存在vivo应用商店
                emitter.onNext(6);
            } else if (isAvilible(mContext, "com.hihonor.appmarket")) {
                //若存在荣耀应用商店
                emitter.onNext(7);
            } else if (isAvilible(mContext, "com.meizu.mstore")) {
                //若存在魅族应用商店
                emitter.onNext(8);
            } else {
                //没有所有商店
                //此处为自行下载
                emitter.onNext(9);
            }
        });
        // The scan runs on the io scheduler because it can query the installed package list up to
        // eight times; the store launch and the download start run on the main thread.
        // doOnSubscribe puts the subscription in mDisposable so onDestroy can cancel it.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> mDisposable.add(disposable)).subscribe((type) -> {
                    switch ((int) type) {
                        // Each store code opens this app's details page inside that specific store
                        // through launchAppDetail, using the application context.
                        case 1:
                            //腾讯应用商店
                            launchAppDetail(App.context, "com.sybelio.monitor", "com.tencent.android.qqdownloader");
                            break;
                        case 2:
                            //华为应用商店
                            launchAppDetail(App.context, "com.sybelio.monitor", "com.huawei.appmarket");
                            break;
                        case 3:
                            //小米应用商店
                            launchAppDetail(App.context, "com.sybelio.monitor", "com.xiaomi.market");
                            break;
                        case 4:
                            //oppo应用商店
                            launchAppDetail(App.context, "com.sybelio.monitor", "com.oppo.market");
                            break;
                        case 5:
                            //新的oppo应用商店
                            launchAppDetail(App.context, "com.sybelio.monitor", "com.heytap.market");
                            break;
                        case 6:
                            //vivo应用商店
                            launchAppDetail(App.context, "com.sybelio.monitor", "com.bbk.appstore");
                            break;
                        case 7:
                            //荣耀应用商店
                            launchAppDetail(App.context, "com.sybelio.monitor", "com.hihonor.appmarket");
                            break;
                        case 8:
                            //魅族应用商店
                            launchAppDetail(App.context, "com.sybelio.monitor", "com.meizu.mstore");
                            break;
                        // Code 9 downloads the APK from bean.getPath() instead; an empty path
                        // returns from the consumer and nothing happens.
                        case 9:
                            //自行下载安装流程
                            if (TextUtils.isEmpty(bean.getPath()))
                                return;
                            // The tag "download" is the same one the progress dialog's cancel
                            // button passes to OkGo.cancelTag, which is how the user stops this
                            // request.
                            NetModel.getInstance().downloadFile(bean.getPath(), "download", new FileCallback() {
                                @Override
                                public void onSuccess(Response<File> response) {
                                    // mContext is null once the activity is destroyed, so a
                                    // download that finishes afterwards does not start the
                                    // installer.
                                    if (mContext != null) {
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction(Intent.ACTION_VIEW);
                                        // The authority is the package name plus ".fileprovider",
                                        // which must match a provider declared for this app. The
                                        // content URI, together with
                                        // FLAG_GRANT_READ_URI_PERMISSION, lets the installer read
                                        // the downloaded file.
                                        Uri contentUri = FileProvider.getUriForFile(
                                                mContext,
                                                mContext.getPackageName() + ".fileprovider",
                                                response.body());
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                        mContext.startActivity(intent);
                                    }
                                }

                                @Override
                                public void downloadProgress(Progress progress) {
                                    super.downloadProgress(progress);
                                    // The percentage is computed in long arithmetic before the
                                    // cast. For 2,500,000 of 10,000,000 bytes: 250,000,000 /
                                    // 10,000,000 = 25, which fits the dialog's max of 100.
                                    if (progressDialog != null)
                                        progressDialog.setProgress((int) (progress.currentSize * 100 / progress.totalSize));
                                }

                                @Override
                                public void onStart(Request<File, ? extends Request> request) {
                                    super.onStart(request);
                                    // The dialog is created only when the request starts; until
                                    // then progressDialog is null and progress updates are
                                    // skipped.
                                    showDownloadingDialog();
                                }

                                @Override
                                public void onFinish() {
                                    // OkGo calls onFinish at the end of the request whether it
                                    // succeeded or not, so the dialog closes in both cases.
                                    super.onFinish();
                                    //隐藏进度条
                                    if (progressDialog != null)
                                        progressDialog.dismiss();
                                }

                            });
                            break;
                        default:
                            break;

                    }
                },
                (e) -> {
                    String msg = e.getMessage();
                });
    }

    /**
     * 显示下载进度框
     */
    private void showDownloadingDialog() {
        // A fresh dialog is built for each download, replacing the field. Back presses and outside
        // taps cannot cancel it, so the negative button is the only way out.
        progressDialog = new ProgressDialog(mContext, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // A max of 100 matches the percentage computed in downloadProgress.
        progressDialog.setMax(100);
        //添加按钮
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> {
            DebugUtils.error("取消了啊");
            dialog.dismiss();
            // Cancelling this tag stops the OkGo request that updateAPK started with the same tag.
            OkGo.getInstance().cancelTag("download");
        });
        progressDialog.setTitle(getString(R.string.downloading));
        progressDialog.setOnCancelListener(dialog -> {
        });
        progressDialog.show();
    }

    public void showDownloadDialog(String url, DownloadListen listen) {
        // The dialog shows a fixed save-path notice and the url, and listen is handed to it.
        // Callers then feed progress through setDownloadProgress.
        downloadProgressDialog = new DownloadProgressDialog(mContext).init().build(getString(R.string.FileWillSavedToKanHuHiaPath), url).setDownloadListen(listen);
        downloadProgressDialog.show();
    }

    public void dismissDownloadDialog() {
        // Both this method and setDownloadProgress act only while the dialog exists and is
        // showing, so progress that arrives after dismissal is ignored.
        if (downloadProgressDialog != null && downloadProgressDialog.isShow())
            downloadProgressDialog.dismissDialog();
    }

    public void setDownloadProgress(int currentCount) {
        if (downloadProgressDialog != null && downloadProgressDialog.isShow())
            downloadProgressDialog.setProgress(currentCount);
    }

    //判断手机中是否安装了指定应用，true有，false没有
    public boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager
                .getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            // Collects every installed package name and then checks membership. The list is
            // rebuilt on each call, so updateAPK repeats the full query for every store it tests.
            // A null result from the package manager yields false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    //跳转到当前应用的应用商店
    public void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK is needed because callers pass the application context, which has no task
            // of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // If the chosen store cannot handle the intent, startActivity throws and the exception
            // is only printed, so the user sees nothing happen.
            e.printStackTrace();
        }

    }

    /**
     * 展示IOS风格Dialog 来询问是否跳转到浏览器
     *
     * @param url
     */
    protected void openBrowser(String url){
        // Skips the dialog while the activity is finishing, since showing a dialog on a finishing
        // window can fail.
        if (mContext.isFinishing()) {
            return;
        }
        DebugUtils.debug("打开浏览器");
        // The url is opened only after the user confirms. The cancel button does nothing, and
        // blank-area taps are turned off for this dialog.
        new IOSAlertDialog(mContext).init().setTitle(getString(R.string.tips)).setMsg(getString(R.string.JumpToBrowserTips)).setPositiveButton(App.context.getString(R.string.commit), (v) -> {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        })
                .setNegativeButton(App.context.getString(R.string.cancel), (v) -> {
                }).setClickBlankCancellation(false).show();
    }


    /**
     * 用应用内浏览器打开
     *
     * @param url
     */
    protected void openAppInBrowser(String url) {
        // Opens the url inside WebviewActivity, passed under the extra key "URL"; it is skipped
        // while finishing, as in openBrowser.
        if (mContext.isFinishing()) {
            return;
        }
        Intent intent = new Intent(mContext, WebviewActivity.class);
        intent.putExtra("URL", url);
        startActivity(intent);
    }


    //初始化之前的一些操作
    protected void beforeInit(){

    }
    public int getRColor(int resid) {
        return getResources().getColor(resid);
    }

    public Drawable getRDrawable(int resid) {
        return getResources().getDrawable(resid);
    }


    /**
     * 先弹窗说明，再申请单个权限
     * @param context
     * @param permissionRetCall
     * @param tag
     * @param msg
     * @param permission
     */
    public void requestPermission(Context context, PermissionRetCall permissionRetCall, String tag, String msg, String permission) {
        // A null context, callback or permission returns silently, and the callback is not called
        // in that case.
        if (context == null || permissionRetCall == null || permission == null) {
            return;
        }
        // While an earlier explanation dialog is still showing, a new request is dropped, so quick
        // repeated taps do not stack dialogs.
        if (permissionRequestDialog != null && permissionRequestDialog.getDialog() != null && permissionRequestDialog.getDialog().isShowing()) {
            return;
        }
        // The explanation comes first; only the allow button starts the system request through
        // requestP. The tag argument becomes requestP's rejectPromptStr, the message of the
        // settings dialog shown on denial. With a single String argument, Java picks this
        // fixed-arity overload over the varargs one.
        permissionRequestDialog = new IOSAlertDialog(context).init().setTitle(getString(R.string.PermissionDescription)).setMsg(msg).setPositiveButton(App.context.getString(R.string.allowStr), (v) -> {
            requestP(context, permissionRetCall, tag, permission);
        }).setNegativeButton(App.context.getString(R.string.cancel), (v) -> {
            permissionRetCall.onRefuse(false);
        }).setTitleTextSize(20).setGravity(Gravity.CENTER).setIosDialogDismissListen(() -> permissionRetCall.onRefuse(false));
        permissionRequestDialog.show();
    }


    /**
     * 先弹窗说明，再申请多个权限
     * @param context
     * @param permissionRetCall
     * @param tag
     * @param msg
     * @param permissions
     */
    public void requestPermission(Context context, PermissionRetCall permissionRetCall, String tag, String msg, String... permissions) {
        if (context == null || permissionRetCall == null || permissions == null) {
            return;
        }
        if (permissionRequestDialog != null && permissionRequestDialog.getDialog() != null && permissionRequestDialog.getDialog().isShowing()) {
            return;
        }
        // Unlike the single-permission overload, this dialog gets no dismiss listener. Closing it
        // other than through its two buttons does not call onRefuse.
        permissionRequestDialog = new IOSAlertDialog(context).init().setTitle(getString(R.string.PermissionDescription)).setMsg(msg).setPositiveButton(App.context.getString(R.string.allowStr), (v) -> {
            requestP(context, permissionRetCall, tag, permissions);
        }).setNegativeButton(App.context.getString(R.string.cancel), (v) -> {
            permissionRetCall.onRefuse(false);
        }).setTitleTextSize(20).setGravity(Gravity.CENTER);
        permissionRequestDialog.show();
    }


    /**
     * Shows a loading view and marks a request as in progress in both App.isApplyPermission and
     * isGotoApplyPermission. Both callbacks reset these and dismiss the loading view before
     * reporting to permissionRetCall.
     */
    public void requestP(Context context, PermissionRetCall permissionRetCall, String rejectPromptStr, String... permissions) {
        if (context == null || permissionRetCall == null || permissions == null) {
            return;
        }
        App.isApplyPermission = true;
        showLoading(getString(R.string.loading));
        changeGotoApplyPermissionTrue();
        XXPermissions.with(context)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantedList, boolean all) {
                        changeGotoApplyPermissionFalse();
                        App.isApplyPermission = false;
                        // dismissLoading may run the listener set in showLoading(String), which
                        // clears mDisposable and with it the 8-second timer. The flag was reset
                        // just above, so that timer is no longer needed.
                        dismissLoading();
                        // all is true only when every requested permission was granted. The
                        // partial branch does not call permissionRetCall; it only shows a failure
                        // toast naming what was refused.
                        if (all) {
                            permissionRetCall.onAllow();
                        } else {
                            //发送局部权限通过结果
                            String format = App.context.getString(R.string.PartialPermissionsNotAllowedFormat);
                            //不通过的权限 利用set特性去重
                            Set<String> permissionSet = new HashSet<>();
                            //遍历所有申请的权限 判断哪些被拒绝
                            List<String> rejectPList = new ArrayList<>();
                            // Each requested permission missing from grantedList counts as
                            // rejected. Asking for CAMERA and RECORD_AUDIO with only CAMERA
                            // granted leaves RECORD_AUDIO.
                            for (String permission : permissions) {
                                boolean isSuccess = false;
                                for (String passPermission : grantedList) {
                                    if (permission.equals(passPermission)) {
                                        isSuccess = true;
                                        break;
                                    }
                                }
                                if (!isSuccess) {
                                    rejectPList.add(permission);
                                }
                            }
                            // Rejected names map to labels by substring, and the first match wins.
                            // ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION add the location
                            // label only once thanks to the set, and a permission matching no
                            // keyword adds no label.
                            for (String reject : rejectPList) {
                                if (reject.contains("LOCATION")) {
                                    //定位
                                    permissionSet.add(App.context.getString(R.string.LocationPermissions));
                                } else if (reject.contains("CAMERA")) {
                                    //相机
                                    permissionSet.add(App.context.getString(R.string.CameraPermissions));
                                } else if (reject.contains("RECORD_AUDIO")) {
                                    //录音
                                    permissionSet.add(App.context.getString(R.string.RecordingPermission));
                                } else if (reject.contains("BLUETOOTH")) {
                                    //蓝牙
                                    permissionSet.add(App.context.getString(R.string.BluetoothPermissions));
                                } else if (reject.contains("READ_EXTERNAL_STORAGE")) {
                                    //读取内存卡
                                    permissionSet.add(App.context.getString(R.string.ReadMemoryCardPermissions));
                                } else if (reject.contains("WRITE_EXTERNAL_STORAGE")) {
                                    //写入内存卡
                                    permissionSet.add(App.context.getString(R.string.WriteMemoryCardPermissions));
                                }else if (reject.contains("MANAGE_EXTERNAL_STORAGE")){
                                    permissionSet.add(App.context.getString(R.string.ManageExterntlStoragePermissions));
                                }
                            }
                            StringBuilder sb = new StringBuilder();
                            for (String s : permissionSet) {
                                // Each label is followed by a full-width comma. HashSet order is
                                // not defined, so the order of labels can vary.
                                sb.append(s).append("，");
                            }
                            String rejectedNames = sb.toString();
                            // Drops the final one-character separator: a six-character label plus
                            // the comma has length 7 and loses the comma. An empty set gives ""
                            // and is left alone, as is any result of three characters or fewer.
                            if(rejectedNames.length()>3){
                                //不要最后一个，
                                rejectedNames = rejectedNames.substring(0,rejectedNames.length()-1);
                            }
                            //格式化
                            format = String.format(format,rejectedNames);
                            // The joined names fill the format string's placeholder. The toast
                            // uses the application context, so it does not depend on this
                            // activity.
                            MainToastUtil.showIconHToast(App.context, format, MainToastUtil.TOAST_TYPE.FAILURE);
                        }
                    }

                    @Override
                    public void onDenied(List<String> denyList, boolean quick) {
                        changeGotoApplyPermissionFalse();
                        App.isApplyPermission = false;
                        dismissLoading();
                        // The library's second flag decides whether the settings dialog appears,
                        // and it is passed unchanged to onRefuse.
                        if (quick) {
                            showDeniedPermissionDialog(context, rejectPromptStr, denyList);
                        }
                        permissionRetCall.onRefuse(quick);
                    }
                });
    }


    /**
     * 显示权限已拒绝的弹窗
     *
     * @param context
     * @param rejectPromptStr
     * @param denyList
     */
    protected void showDeniedPermissionDialog(Context context, String rejectPromptStr, List<String> denyList) {
        // Same guard as in requestPermission: a denied dialog that is already showing blocks a
        // second one.
        if (permissionDeniedDialog != null && permissionDeniedDialog.getDialog() != null && permissionDeniedDialog.getDialog().isShowing()) {
            return;
        }
        permissionDeniedDialog = (new IOSAlertDialog(context).init().setTitle(getString(R.string.tips)).setMsg(rejectPromptStr).setPositiveButton(App.context.getString(R.string.OpenSetting), (v) -> {
            // Opens the system permission settings for the denied permissions so the user can
            // grant them there; cancel just closes the dialog.
            XXPermissions.startPermissionActivity(context, denyList);
        }).setNegativeButton(App.context.getString(R.string.cancel), (v) -> {
        }).setTitleTextSize(20).setGravity(Gravity.CENTER));
        permissionDeniedDialog.show();
    }

    /**
     * 改变状态，已经调用了申请权限，8秒后自动恢复
     */
    protected void changeGotoApplyPermissionTrue() {
        // Sets the flag and schedules a reset on the main thread 8 seconds later in case no
        // callback arrives. A call at t=0 clears the flag at t=8 unless
        // changeGotoApplyPermissionFalse runs first. The timer joins mDisposable when it exists,
        // so onDestroy cancels it.
        isGotoApplyPermission = true;
        Disposable close = Observable.timer(8, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((l) -> {
            isGotoApplyPermission = false;
        });
        if (mDisposable != null) {
            mDisposable.add(close);
        }
    }

    /**
     * 改变状态，权限申请已结束
     */
    protected void changeGotoApplyPermissionFalse() {
        // Called from both permission callbacks, so the flag drops as soon as the request ends
        // without waiting for the timer.
        isGotoApplyPermission = false;
    }
}
