/*
 * Hosts a cloud-storage purchase page for one camera in a WebView and turns the page's actions
 * into native payments and device settings. The page signals an action by navigating to a js: URL,
 * and shouldOverrideUrlLoading routes it by authority: webview or pay go to getOrderInfo, which
 * collects the query values and hands them to aliPay or wxPay by payType, and receive goes to
 * createOrder, which writes the chosen plan to the stored device and the live camera. The fields
 * uid, recType, storageTime, couponId and mPayMode carry state from one page action to the next
 * and into the payment results. An Alipay result comes back through mHandler and opens
 * PaymentResultActivity, while the WeChat path posts a sticky CloudServiceEvent. A sticky
 * CloudServiceOpenSuccessEvent reloads the page.
 */
package com.sybelio.monitor.deviceSettings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.miremex.uitoast.MainToastUtil;
import com.alipay.sdk.app.PayTask;
import com.pritarel.Camera;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.WeiXinOrder;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.eventbus.CloudServiceEvent;
import com.sybelio.monitor.eventbus.CloudServiceOpenSuccessEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.PayResult;
import com.sybelio.monitor.utils.SystemUtil;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudServiceFragment extends BaseFragment {

    /**
     * Value of Message.what that the Alipay worker thread sends to mHandler; handleMessage reacts
     * only to this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Cached fragment returned by getInstance; it is built with a null uid and deviceName.
     */
    private static CloudServiceFragment instance;
    private String uid;
    private IWXAPI api;  //微信支付API
    /**
     * Last value parsed from the page, kept across page actions and sent with both payment
     * results.
     */
    private int recType;  //云存储类型
    /**
     * Last recTime value from the page, stored on the device and sent with both payment results.
     */
    private int storageTime; //存储天数
    private String deviceName;
    private CameraWrapper cameraWrapper;
    private Camera camera;
    /**
     * Set when the WebView is configured and used to log how long the first full load took.
     */
    private long initialTime;
    private boolean isEnglish;       //判断系统语言是否为英文
    /**
     * Replaced only when the page sends a non-empty couponId, so an earlier coupon stays in use
     * until another one arrives.
     */
    public String couponId;         //优惠券id
    /**
     * Read from the fragment arguments in initTitle; when it is non-empty, refreshView loads it
     * instead of building the service URL.
     */
    public String jumpUrl;

    //付款方式，-1未知，0支付宝，1微信
    private int mPayMode = -1;
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.progressBar)
    QMUIProgressBar progressBar;

    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;


    @BindView(R.id.webView)
    WebView webView;

    /**
     * The context argument is never used. Because the cached instance starts with a null uid,
     * setUid must be called before the view initializes; otherwise refreshView returns early and
     * no page loads.
     */
    public static CloudServiceFragment getInstance(Context context) {
        if (instance == null) {
            instance = new CloudServiceFragment(context, null, null);
        }
        return instance;
    }

    /**
     * The context is ignored. uid and deviceName are only stored here and are first used when
     * refreshView builds the page URL.
     */
    public CloudServiceFragment(Context context, String uid, String deviceName) {
        this.uid = uid;
        this.deviceName = deviceName;
        DebugUtils.error("CloudServiceFragment:构造");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initTitle() {
        // jumpUrl falls back to an empty string when the key is absent, which selects the normal
        // service URL in refreshView.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            jumpUrl = bundle.getString("jumpUrl", "");
        }
        topbar.setTitle(R.string.cloudService);
        // The top-bar back button walks back through the page history first and closes the
        // fragment only when there is no page to go back to.
        topbar.addLeftBackImageButton().setOnClickListener(v -> {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        DebugUtils.error("初始化时间" + uid);
        // Read once here; it decides whether refreshView sends the language header.
        isEnglish = SystemUtil.isEnglish();
        initWebView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Loads either the coupon jump URL or a service URL built from deviceName, uid and the
     * logged-in account. An empty uid leaves the WebView untouched, and the given uid becomes the
     * fragment's uid for later orders.
     */
    public void refreshView(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        this.uid = uid;
        String url;
        if (!TextUtils.isEmpty(jumpUrl)) {
            DebugUtils.debug("加载优惠券跳转的url:" + jumpUrl);
            webView.loadUrl(jumpUrl);
        } else {
            // Each value goes through Uri.encode, so a device name such as "Front door & yard"
            // cannot split the query string.
            url = "https://www.cloud-service.example/smart-camera-ucenter/cloudService.do?deviceName=" + Uri.encode(deviceName)
                    + "&deviceUid=" + Uri.encode(uid) + "&userAccount=" + Uri.encode(UserManager.getInstance(App.context).getUserEntity().getUserAccount());
            DebugUtils.debug(url);
            if (isEnglish) {
                Map<String, String> additionalHttpHeaders = new HashMap<>();
                // The header applies to this one loadUrl call only; links followed inside the page
                // do not carry it.
                additionalHttpHeaders.put("language", "1");
                webView.loadUrl(url, additionalHttpHeaders);
                DebugUtils.debug("loadUrl 1  = " + url);
            } else {
                webView.loadUrl(url);
                DebugUtils.debug("loadUrl 2  = " + url);
            }
        }
        // History is cleared a second later, not right away, so the newly loaded page is already
        // the current entry. Back then leaves the fragment instead of returning to an earlier
        // page.
        webView.postDelayed(() -> {
            if (webView != null) {
                webView.clearHistory();
            }
        }, 1000);
    }


    /**
     * Sets up the clients, the settings and the key listener, then starts the first load. The view
     * fields must already be bound, because every step uses webView.
     */
    private void initWebView() {
        initialTime = System.currentTimeMillis();

        // 在js中调用本地java方法
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                DebugUtils.debug("shouldOverrideUrlLoading" + url);
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("js")) {
                    if (uri.getAuthority().equals("webview")) {
                        getOrderInfo(uri);
                        DebugUtils.error("支付");
                        return true;
                    } else if (uri.getAuthority().equals("pay")) {
                        getOrderInfo(uri);
                        DebugUtils.error("支付");
                        return true;
                    } else if (uri.getAuthority().equals("receive")) {
                        createOrder(uri);
                        DebugUtils.error("选择");
                    }
                    // Every js: URL returns true so the WebView never tries to load the custom
                    // scheme itself.
                    return true;
                }

                // Any other scheme goes to the default handling and loads normally.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            /**
             * 用assets中的本地文件替换部分静态资源
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                DebugUtils.debug(url);
                // The match is a substring test, so the named file is served from assets whatever
                // host or path requests it. Returning null lets the WebView fetch the URL
                // normally.
                if (url.contains("jquery-3.3.1.min.js")) {
                    return getWebResourceResponse("js/jquery-3.3.1.min.js", "text/javascript");
                } else if (url.contains("zepto.min.js")) {
                    return getWebResourceResponse("js/zepto.min.js", "text/javascript");
                } else if (url.contains("mdialog.css")) {
                    return getWebResourceResponse("css/mdialog.css", "text/css");
                }
                return null;
            }
        });

        // 加载进度与控制台日志
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                DebugUtils.debug("console", "[" + consoleMessage.messageLevel() + "] " + consoleMessage.message() + "(" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The null check covers callbacks that arrive after the view bindings were
                // cleared.
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    DebugUtils.debug(newProgress);
                    if (newProgress >= 100) {
                        progressBar.setVisibility(View.GONE);
                        // Network images are blocked during the load and released only at 100
                        // percent, so the text lays out before images download.
                        webView.getSettings().setBlockNetworkImage(false);

                        DebugUtils.warn("加载时间" + (System.currentTimeMillis() - initialTime));

                    }
                }
            }
        });

        WebSettings webSetting = webView.getSettings();

        webSetting.setDomStorageEnabled(true);


        // The page is always fetched from the network, and onPause and onDestroyView also wipe the
        // cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setBlockNetworkImage(true);


        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);


        // 自动加载图片
        webSetting.setLoadsImagesAutomatically(true);
        // 设置此属性，可任意比例缩放。
        webSetting.setUseWideViewPort(true);
        // 缩放比例 1
        webSetting.setLoadWithOverviewMode(true);


        webSetting.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        webSetting.setAllowFileAccess(true);    // 是否可访问本地文件


        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        // Handles the hardware back key the same way as the top-bar back button, but only while
        // the page has history.
        webView.setOnKeyListener(backlistener);
        // Starts the first load with the uid set in the constructor or by setUid.
        refreshView(uid);
    }


    /**
     * 根据基础本地路径获取WebResourceResponse 响应对象
     *
     * @param localPath 基础路径/assets 下面的路径地址
     * @param mimeType  返回资源类型:css/javascript
     * @return 找不到文件时返回null
     */
    private WebResourceResponse getWebResourceResponse(String localPath, String mimeType) {
        // The opened asset stream is handed to the WebView, which reads it as UTF-8. On
        // IOException the result stays null, and the WebView then falls back to the network
        // request.
        WebResourceResponse response = null;
        InputStream inputStream;
        try {
            inputStream = App.context.getAssets().open(localPath);
            response = new WebResourceResponse(mimeType, "UTF-8", inputStream);
            DebugUtils.debug("webview", "shouldInterceptRequest: localPath " + localPath);
        } catch (IOException e) {
            e.printStackTrace();
            DebugUtils.error("找不到文件" + localPath);
        }
        return response;
    }


    /**
     * js创建订单
     */
    private void createOrder(Uri uri) {
        // A non-numeric recType or recTime throws NumberFormatException inside this try, which
        // shows the failure toast and skips every later step. Parameters other than these two are
        // ignored.
        try {
            Set<String> params = uri.getQueryParameterNames();
            for (String param : params) {
                String value = uri.getQueryParameter(param);
                DebugUtils.debug(param + ":" + value);
                if ("recType".equals(param)) {
                    recType = Integer.parseInt(value);
                    DebugUtils.error(recType + "类型");
                } else if ("recTime".equals(param)) {
                    storageTime = Integer.parseInt(value);
                    DebugUtils.error(storageTime + "天数");
                }

            }
            // The device update runs only when a uid is set and the camera manager knows that uid.
            // A missing wrapper returns before the recType check below.
            if (!CommonUtil.isNull(uid)) {
                CameraWrapper cameraWrapper = CameraManager.getInstance().getCameraWrapper(uid);
                if (cameraWrapper == null) {
                    return;
                }
                DeviceEntity deviceEntity = cameraWrapper.getDeviceEntity();
                //设置参数
                deviceEntity.setStatus(1);
                deviceEntity.setRecType(recType);
                deviceEntity.setStorageTime(storageTime);
                DebugUtils.debug(deviceEntity.toString());
                DebugUtils.warn("cameraWrapper:" + cameraWrapper);
                DebugUtils.warn("DeviceEntity:" + deviceEntity);
                //修改本地数据库
                Observable.just(deviceEntity)
                        .subscribeOn(Schedulers.io())
                        .subscribe(deviceEntity1 -> EntityManager.getInstance().getDeviceEntityDao().update(deviceEntity1));
                // At status 0 the cloud-storage command is sent at once; any other status triggers
                // a reconnect instead.
                if (cameraWrapper.getStatus() == 0) {
                    //发送指令
                    cameraWrapper.getmCamera().setCloundStorage(true, recType, success -> {
                        DebugUtils.error(uid + "开启云服务" + success);
                    });
                } else {
                    cameraWrapper.reconnect();
                }
            }
            // For recType 0, showOpenAlarmTipDialog switches on the camera's motion alarm when the
            // camera status is 0; no dialog is shown there.
            if (recType == 0) {
                showOpenAlarmTipDialog();
            }
        } catch (NumberFormatException e) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.PackageSwitchingFailed), MainToastUtil.TOAST_TYPE.FAILURE);
        }

    }

    /**
     * H5调用获取订单信息
     *
     * @param uri 路径地址
     */
    private void getOrderInfo(Uri uri) {
        // Copies each non-empty query value into params and updates the shared fields from the
        // known keys. A non-numeric recType or recTime throws NumberFormatException, which is not
        // caught in this method.
        System.out.println("js调用了Android的方法");
        final HashMap<String, String> params = new HashMap<>();
        boolean isCycle = false;
        Set<String> uriParams = uri.getQueryParameterNames();
        for (String param : uriParams) {
            String value = uri.getQueryParameter(param);
            if (!TextUtils.isEmpty(value)) {
                DebugUtils.debug(param + ":" + value);
                params.put(param, value);
                if ("recType".equals(param)) {
                    recType = Integer.parseInt(value);
                    DebugUtils.error(recType + "类型");
                } else if ("recTime".equals(param)) {
                    storageTime = Integer.parseInt(value);
                    DebugUtils.error(storageTime + "天数");
                } else if ("payType".equals(param)) {
                    // Any other payType value leaves mPayMode as it was, so the value from an
                    // earlier call, or -1 at the start, still decides the switch below.
                    if (value.equalsIgnoreCase("WXPAY")) {
                        mPayMode = 1;
                    } else if (value.equalsIgnoreCase("ALIPAY")) {
                        mPayMode = 0;
                    }
                } else if ("isCycle".equals(param)) {
                    isCycle = value.equalsIgnoreCase("true");
                } else if ("couponId".equals(param) && !TextUtils.isEmpty(value)) {
                    couponId = value;
                    DebugUtils.debug("couponId:" + couponId);
                }
            }
        }
        // These puts come after the loop, so they replace any deviceUid, payType or couponId sent
        // by the page. payType becomes "0", "1" or "-1", and couponId may be null.
        params.put("deviceUid", uid);
        params.put("payType", "" + mPayMode);
        params.put("couponId", couponId);

        // At mode -1 neither case matches and no order is placed.
        switch (mPayMode) {
            case 0:
                HashMap<String, String> zfbParams = new HashMap<>();
                zfbParams.put("deviceUid", uid);
                zfbParams.put("userAccount", UserManager.getInstance(App.context).getUserEntity().getUserAccount());
                zfbParams.put("recTime", params.get("recTime"));
                zfbParams.put("recType", params.get("recType"));
                zfbParams.put("serviceLife", params.get("serviceLife"));
                zfbParams.put("payPrice", params.get("payPrice"));

                // The period in days is serviceLife times 30; for example, serviceLife "12" gives
                // "360". A missing serviceLife makes parseInt throw here.
                zfbParams.put("period", String.valueOf(Integer.parseInt(params.get("serviceLife")) * 30));
                zfbParams.put("periodType", "DAY");
                zfbParams.put("singleAmount", params.get("payPrice"));
                zfbParams.put("couponId", couponId);
                // A cyclic order sends zfbParams with the period fields; a one-off order sends the
                // full page params.
                aliPay(isCycle ? zfbParams : params, isCycle);
                break;
            case 1:
                wxPay(params);
                break;
        }
    }

    /**
     * 支付宝支付
     */
    private void aliPay(HashMap<String, String> params, boolean isCycle) {
        // The server returns a signed order string. payV2 blocks until the payment UI finishes, so
        // it runs on a new thread and posts its result map to mHandler.
        NetModel.getInstance().addZfbOrder(params, isCycle, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                final String zfbStr = response.body().getData();
                DebugUtils.error(zfbStr);

                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(mActivity);
                        Map<String, String> result = alipay.payV2(zfbStr, true);
                        DebugUtils.debug("msp", result.toString());

                        // The result goes through mHandler so that handleMessage can start
                        // PaymentResultActivity on the main thread.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }

    /**
     * 微信支付
     */
    private void wxPay(HashMap<String, String> params) {
        // The server returns the WeChat prepay order, whose fields are copied into a PayReq.
        NetModel.getInstance().addWxOrder(params, new BaseJsonCallBack<BaseBean<WeiXinOrder>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<WeiXinOrder>> response) {
                WeiXinOrder order = response.body().getData();
                DebugUtils.error(order.toString());

                api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
                boolean b = api.registerApp("YOUR_WECHAT_APP_ID");
                // When registration returns false, a toast asks the user to install WeChat and
                // nothing is sent.
                if (b) {
                    Thread wxThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PayReq payReq = new PayReq();
                            payReq.appId = order.getAppid();
                            payReq.partnerId = order.getPartnerid();
                            payReq.prepayId = order.getPrepayid();
                            payReq.packageValue = order.getPackages();
                            payReq.nonceStr = order.getNoncestr();
                            payReq.timeStamp = order.getTimestamp();
                            payReq.sign = order.getSign();
                            api.sendReq(payReq);
                            // Posted right after sendReq, without waiting for the payment outcome.
                            // Because it is sticky, a subscriber that registers later still
                            // receives uid, recType and storageTime.
                            EventBus.getDefault().postSticky(new CloudServiceEvent(uid, recType, storageTime));
                        }
                    });

                    wxThread.start();
                } else {
                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.PleaseInstallWechatFirstAndTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
                }
            }
        });
    }


    /**
     * Android调用js
     */
    private void callJsMethod(String paramStr) {
        // Runs paramStr inside the current page; the value the script returns is only logged.
        webView.evaluateJavascript(paramStr, value -> {
            DebugUtils.error("js 返回的结果" + value);
        });
    }

    private void showOpenAlarmTipDialog() {
        // The wrapper and camera are stored in fields because openMoveAlarm reads camera from the
        // field. It returns early when the camera is unknown or the activity is gone or finishing.
        cameraWrapper = CameraManager.getInstance().getCameraWrapper(uid);
        if (cameraWrapper == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (cameraWrapper.getStatus() == 0) {
            camera = cameraWrapper.getmCamera();
            openMoveAlarm();
        }
    }

    private View.OnKeyListener backlistener = (v, keyCode, event) -> {
        // Only a back key-down while the page has history is consumed. Any other event returns
        // false, so the activity handles it.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) //这里处理返回键
        {
            DebugUtils.error("拦截按键b");
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    };

    @Override
    public void onDestroyView() {
        // History and cache are cleared while webView is still bound, before the base class tears
        // down the view.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
        }

        super.onDestroyView();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_cloud;
    }

    @Override
    protected boolean userEventbus() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause wipes history and cache, so Back cannot return to earlier pages after the
        // fragment resumes.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
        }
    }

    /**
     * Sticky delivery means an event posted while the fragment was not subscribed still arrives.
     * It is removed at once so it is handled only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void cloudServiceOpenSuccess(CloudServiceOpenSuccessEvent event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }

        if (webView != null) {
            webView.clearHistory();
            // Clearing history before the reload leaves the reloaded page as the only entry.
            webView.reload();

        }

    }


    private void openSoundAlarm() {
        // Wraps the camera callback in an Observable so its result arrives on the main thread,
        // where it is only logged.
        Observable.create(emitter -> {
            camera.setSoundAlarm(true, success -> {
                emitter.onNext(success);
                emitter.onComplete();
            });
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    DebugUtils.error("开启音频检测");
                });
    }

    private void openMoveAlarm() {
        // Reads the camera field, so it needs showOpenAlarmTipDialog to have set it first; the
        // result is only logged on the main thread.
        Observable.create(emitter -> {
            camera.setAlarmSwitch(true, success -> {
                emitter.onNext(success);
                emitter.onComplete();
            });
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    DebugUtils.error("开启移动检测");
                });
    }

    /**
     * Only stores the uid; nothing reloads until refreshView runs.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 支付宝支付方法返回码
     */
    private Handler mHandler = new Handler() {
        // Turns the Alipay result map into a PaymentResultActivity launch that carries the shared
        // uid, recType and storageTime.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // With no activity to start from, the payment result is dropped.
                    if (mActivity == null) {
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    DebugUtils.error(resultInfo);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both branches open the same result screen with the same extras; only the
                        // RESULT flag differs.
                        Intent payIntent = new Intent(mActivity, PaymentResultActivity.class);
                        payIntent.putExtra("RESULT", true);
                        payIntent.putExtra("UID", uid);
                        payIntent.putExtra("RECORD_TYPE", recType);
                        payIntent.putExtra("STORAGE_TIME", storageTime);
                        startActivity(payIntent);
                    } else {
                        Intent payIntent = new Intent(mActivity, PaymentResultActivity.class);
                        payIntent.putExtra("RESULT", false);
                        payIntent.putExtra("UID", uid);
                        payIntent.putExtra("RECORD_TYPE", recType);
                        payIntent.putExtra("STORAGE_TIME", storageTime);
                        startActivity(payIntent);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };
}
